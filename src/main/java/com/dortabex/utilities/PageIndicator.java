package com.dortabex.utilities;

import android.support.v4.view.ViewPager;

/**
 * Extends the page change listener so a bound indicator receives the ViewPager's events directly.
 * Implementations forward them to any listener set through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
     * Bind the indicator to a ViewPager.
     *
     * @param view aView on which page indicator has to be attache to.
     */
    void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view aView on which page indicator has to be attach to specific page index.
     * @param initialPosition The position of the default item to use
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item - The page position to select.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener - The page change listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
