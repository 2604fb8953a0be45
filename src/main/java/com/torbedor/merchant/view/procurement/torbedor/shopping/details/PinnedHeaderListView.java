/*
 * Registers itself as the list's real scroll listener and keeps any outside listener in a field,
 * forwarding each event to it first. On each scroll it finds the section of the first visible row.
 * It builds and lays out a header view only when that section changes, and computes an upward
 * offset when the next row is a section header. dispatchDraw then paints that header over the
 * rows. The nested OnItemClickListener uses the same SectionedBaseAdapter mapping to turn raw
 * positions into sections.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of a SectionedBaseAdapter whose top section header stays pinned while its rows scroll
 * under it; the next header pushes it out. A scroll listener set on it is still called.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private OnScrollListener scrollListener;
	private View header;
	/**
	 * -1 means no header has been built yet.
	 */
	private int headerSection = -1;
	/**
	 * Zero or negative; the number of pixels the pinned header is shifted up while the next header
	 * pushes it out.
	 */
	private int headerOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super so this view is the listener the list really notifies. Calling the override
		// here would only store itself in scrollListener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Overridden so callers only set the forwarded listener and never displace the
		// pinned-header logic.
		scrollListener = l;
	}

	/**
	 * Accepts only the sectioned listener type, so callers receive section and in-section
	 * positions.
	 */
	public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Clears the header when the adapter is not sectioned or there are no rows, so
		// dispatchDraw draws nothing.
		if (!(getAdapter() instanceof SectionedBaseAdapter) || totalItemCount == 0 || getChildCount() == 0) {
			header = null;
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
		int section = adapter.getSectionForPosition(firstVisibleItem);
		if (header == null || section != headerSection) {
			// The header is built fresh with no view to recycle, measured at exactly the list's
			// width with its height left free, then laid out at the top.
			header = adapter.getSectionHeaderView(section, null, this);
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, getWidth(), header.getMeasuredHeight());
			headerSection = section;
		}
		headerOffset = 0;
		// With a 40 px header, if the second visible row is the next header and its top is at 25,
		// the offset is 25 - 40 = -15, so the pinned header is drawn 15 px higher. With its top at
		// 60 the offset stays 0.
		if (firstVisibleItem + 1 < totalItemCount && adapter.isSectionHeader(firstVisibleItem + 1)
				&& getChildCount() > 1) {
			headerOffset = Math.min(0, getChildAt(1).getTop() - header.getHeight());
		}
		// Forces a redraw so dispatchDraw applies the new header and offset.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the header lands on top of the rows.
		super.dispatchDraw(canvas);
		if (header != null) {
			canvas.save();
			canvas.translate(0, headerOffset);
			header.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Row clicks as (section, position in section); header clicks as onSectionClick.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			// Assumes the list's adapter is a SectionedBaseAdapter; any other adapter fails this
			// cast.
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			int position = adapter.getPositionInSectionForPosition(rawPosition);
			// A negative in-section position is treated as a tap on the section's header row.
			if (position < 0) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, position, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
