package com.dortabex.utilities.pickgallery;

/**
 * Class purpose : This class is used to hold gallery data
 * Main methods : No methods
 * Overridden methods : No methods
 */
public class CustomGallery {
    /**
     * store image path {@link CustomGallery#sdcardPath}
	 */
    public String sdcardPath;
    /**
     * store selection information {@link CustomGallery#isSeleted}
	 */
    public boolean isSeleted = false;
}
