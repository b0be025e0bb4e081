package com.dortabex.utilities.pinnedlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with section headers for a StickyListHeadersAdapter. The first row of each section
 * carries the section's header above it (the adapters' rows hold none), and the header of the
 * section at the top stays pinned over the list until the next section's header pushes it up.
 * Positions, items and ids stay those of the given adapter.
 */
public class StickyListHeadersListView extends ListView
{
	private StickyListHeadersAdapter myHeaderAdapter;
	private View myPinnedHeader;
	private long myPinnedHeaderId;

	public StickyListHeadersListView(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}

	@Override
	public void setAdapter(ListAdapter aAdapter)
	{
		myPinnedHeader = null;
		myHeaderAdapter = null;
		if (aAdapter instanceof StickyListHeadersAdapter)
		{
			myHeaderAdapter = (StickyListHeadersAdapter) aAdapter;
			aAdapter = new MHASectionAdapter(myHeaderAdapter);
		}
		super.setAdapter(aAdapter);
	}

	@Override
	protected void dispatchDraw(Canvas aCanvas)
	{
		super.dispatchDraw(aCanvas);
		int aFirst = getFirstVisiblePosition();
		if (myHeaderAdapter == null || getChildCount() == 0 || aFirst >= myHeaderAdapter.getCount())
		{
			return;
		}
		long aHeaderId = myHeaderAdapter.getHeaderId(aFirst);
		if (myPinnedHeader == null || aHeaderId != myPinnedHeaderId)
		{
			myPinnedHeader = myHeaderAdapter.getHeaderView(aFirst, myPinnedHeader, this);
			myPinnedHeaderId = aHeaderId;
		}
		int aWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		myPinnedHeader.measure(MeasureSpec.makeMeasureSpec(aWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		myPinnedHeader.layout(0, 0, aWidth, myPinnedHeader.getMeasuredHeight());

		// The first visible row of the next section (its own header on top) pushes the pinned
		// header up.
		int aTop = getPaddingTop();
		for (int aChild = 1; aChild < getChildCount() && aFirst + aChild < myHeaderAdapter.getCount(); aChild++)
		{
			if (myHeaderAdapter.getHeaderId(aFirst + aChild) != aHeaderId)
			{
				aTop = Math.min(aTop, getChildAt(aChild).getTop() - myPinnedHeader.getHeight());
				break;
			}
		}
		int aSaveCount = aCanvas.save();
		aCanvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		aCanvas.translate(getPaddingLeft(), aTop);
		myPinnedHeader.draw(aCanvas);
		aCanvas.restoreToCount(aSaveCount);
	}

	/** A list row: the section header (shown on a section's first row only) above the item view. */
	private static class MHASectionRow extends LinearLayout
	{
		private View myHeader;
		private View myItem;

		MHASectionRow(Context aContext)
		{
			super(aContext);
			setOrientation(VERTICAL);
		}
	}

	/** Hands the given adapter's rows to the list inside MHASectionRows; all else is passed on. */
	private class MHASectionAdapter extends BaseAdapter
	{
		private StickyListHeadersAdapter myAdapter;

		MHASectionAdapter(StickyListHeadersAdapter aAdapter)
		{
			myAdapter = aAdapter;
		}

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent)
		{
			MHASectionRow aRow = aConvertView instanceof MHASectionRow ? (MHASectionRow) aConvertView : new MHASectionRow(getContext());
			View aItem = myAdapter.getView(aPosition, aRow.myItem, aParent);
			if (aItem != aRow.myItem)
			{
				if (aRow.myItem != null)
				{
					aRow.removeView(aRow.myItem);
				}
				ViewGroup.LayoutParams aParams = aItem.getLayoutParams();
				aRow.addView(aItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						aParams != null ? aParams.height : ViewGroup.LayoutParams.WRAP_CONTENT));
				aRow.myItem = aItem;
			}
			if (aPosition == 0 || myAdapter.getHeaderId(aPosition) != myAdapter.getHeaderId(aPosition - 1))
			{
				View aHeader = myAdapter.getHeaderView(aPosition, aRow.myHeader, aRow);
				if (aHeader != aRow.myHeader)
				{
					if (aRow.myHeader != null)
					{
						aRow.removeView(aRow.myHeader);
					}
					aRow.addView(aHeader, 0);
					aRow.myHeader = aHeader;
				}
				aHeader.setVisibility(VISIBLE);
			}
			else if (aRow.myHeader != null)
			{
				aRow.myHeader.setVisibility(GONE);
			}
			return aRow;
		}

		@Override
		public int getCount()
		{
			return myAdapter.getCount();
		}

		@Override
		public Object getItem(int aPosition)
		{
			return myAdapter.getItem(aPosition);
		}

		@Override
		public long getItemId(int aPosition)
		{
			return myAdapter.getItemId(aPosition);
		}

		@Override
		public boolean hasStableIds()
		{
			return myAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int aPosition)
		{
			return myAdapter.getItemViewType(aPosition);
		}

		@Override
		public int getViewTypeCount()
		{
			return myAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int aPosition)
		{
			return myAdapter.isEnabled(aPosition);
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return myAdapter.areAllItemsEnabled();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver aObserver)
		{
			myAdapter.registerDataSetObserver(aObserver);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver aObserver)
		{
			myAdapter.unregisterDataSetObserver(aObserver);
		}
	}
}
