/*
 * Five integer screen-mode constants, numbered 1 through 5, for classes that refer to them.
 */
package com.dortabex;

public interface MHAScreenMode {

	public static final int SCREEN_MODE_1 = 1;
	public static final int SCREEN_MODE_2 = 2;
	public static final int SCREEN_MODE_3 = 3;
	public static final int SCREEN_MODE_4 = 4;
	public static final int SCREEN_MODE_5 = 5;
	
}
