package com.dortabex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
