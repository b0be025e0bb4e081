package com.dortabex.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps an adapter and adds a placeholder row at position 0. Every wrapped position is shifted by
 * EXTRA, so row 1 is wrapped item 0.
 */
public class MHANothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter
{

	/**
	 * Kept non-empty only by constructors that take a name. The empty default selects the plain
	 * placeholder layout, and a null name fails when that row is drawn.
	 */
	private String myDisplayName = "";

	protected Context context;

	protected static final int EXTRA = 1;

	protected int nothingSelectedLayout, nothingSelectedDropdownLayout;

	protected LayoutInflater layoutInflater;

	protected SpinnerAdapter adapter;

	/**
	 * Wraps the adapter with a 'Select One...' first row whose title shows
	 * the given display name.
	 * 
	 * @param spinnerAdapter
	 * @param nothingSelectedLayout
	 * @param nothingSelectedDropdownLayout
	 * @param aDisplayName
	 * @param context
	 */
	public MHANothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, int nothingSelectedDropdownLayout, String aDisplayName,
											Context context)
	{
		this.adapter = spinnerAdapter;
		this.context = context;
		this.myDisplayName = aDisplayName;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 
	 * @param spinnerAdapter
	 * @param nothingSelectedLayout
	 * @param nothingSelectedDropdownLayout
	 * @param context
	 */
	public MHANothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, int nothingSelectedDropdownLayout, Context context)
	{
		this.adapter = spinnerAdapter;
		this.context = context;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Uses the given layout as the 'Select One...' first row, without a
	 * dropdown row for it.
	 * 
	 * @param spinnerAdapter
	 * @param nothingSelectedLayout
	 * @param context
	 */
	public MHANothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context)
	{
		// A dropdown layout of -1 means no placeholder row in the dropdown; an empty View is
		// returned there instead.
		this(spinnerAdapter, nothingSelectedLayout, -1, context);
	}

	/**
	 * 
	 * @param spinnerAdapter
	 * @param nothingSelectedLayout
	 * @param aDisplayName
	 * @param context
	 */
	public MHANothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, String aDisplayName, Context context)
	{
		this(spinnerAdapter, nothingSelectedLayout, -1, aDisplayName, context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is never passed on, because a recycled view may be the placeholder row. The
		// wrapped adapter always builds a fresh view.
		return (position == 0) ? getNothingSelectedView(parent) : adapter.getView(position - EXTRA, null, parent);
	}

	/**
	 * Override this in case you want to come up with a 'Select One...' view
	 * different to the selected item layout.
	 * 
	 * @param parent
	 * @return
	 */
	protected View getNothingSelectedView(ViewGroup parent)
	{
		View view;
		if (myDisplayName.length() > 0)
		{
			view = layoutInflater.inflate(nothingSelectedLayout, parent, false);
			// With a display name, the placeholder layout must contain a TextView with id
			// android.R.id.title.
			TextView types = (TextView) view.findViewById(android.R.id.title);
			types.setText(myDisplayName);
		}
		else
		{
			view = layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return (position == 0) ? (nothingSelectedDropdownLayout == -1) ? new View(context) : getNothingSelectedDropdownView(parent) : adapter.getDropDownView(
																															position - EXTRA,
																															null,
																															parent);
	}

	/**
	 * Override this in case you want to come up with a 'Select One...' view
	 * different to the 'Select One...' view.
	 * 
	 * @param parent
	 * @return
	 */
	protected View getNothingSelectedDropdownView(ViewGroup parent)
	{
		return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false);
	}

	@Override
	public int getCount()
	{
		int count = adapter.getCount();
		// An empty wrapped adapter gives 0 rows with no placeholder; 3 wrapped items give 4 rows.
		return count == 0 ? 0 : count + EXTRA;
	}

	@Override
	public Object getItem(int position)
	{
		// Position 0 has no item, so callers must handle a null here.
		return (position == 0) ? null : adapter.getItem(position - EXTRA);
	}

	@Override
	public long getItemId(int source)
	{
		return adapter.getItemId(source - EXTRA);
	}

	@Override
	public boolean hasStableIds()
	{
		return adapter.hasStableIds();
	}

	@Override
	// ViewType for "nothingSelectedLayout" is the ViewType for the adapter
	// incremented by 1
	public int getItemViewType(int position)
	{
		// Example: a wrapped adapter with types 0 and 1 gives a count of 3, so the placeholder
		// takes type 2 and never clashes with them.
		return (position == 0) ? getViewTypeCount() - EXTRA : adapter.getItemViewType(position - EXTRA);
	}

	@Override
	// Increment ViewTypeCount by 1 for "nothingSelectedLayout"
	public int getViewTypeCount()
	{
		return adapter.getViewTypeCount() + EXTRA;
	}

	@Override
	public boolean isEmpty()
	{
		// Agrees with getCount, which is 0 exactly when the wrapped adapter has no items.
		return adapter.isEmpty();
	}

	// Register for Data Events - passthrough please
	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	// the 'Select One...' row is not selectable
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	// only the 'Select One...' row at position 0 is disabled
	public boolean isEnabled(int position)
	{
		return position != 0;
	}
}
