/*
 * Holds the two intent action strings for single and multiple picking.
 */
package com.dortabex.utilities.pickgallery;

public class Action {

    public final static String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    public final static String ACTION_PICK = "luminous.ACTION_PICK";

}
