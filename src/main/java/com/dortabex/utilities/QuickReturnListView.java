package com.dortabex.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the category and nearby screens, declared by name in their layouts. Its callers use it
 * as a plain ListView.
 */
public class QuickReturnListView extends ListView
{
	public QuickReturnListView(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}
}
