package com.dortabex.utilities.pinnedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies header views and header ids.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Header id for the row at this position. Rows that return equal ids are grouped under one
     * header.
     */
    long getHeaderId(int position);

}
