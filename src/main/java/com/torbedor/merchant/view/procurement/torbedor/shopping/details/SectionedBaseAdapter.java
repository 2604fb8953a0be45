/*
 * Flattens sections into the single row sequence a ListView asks for. Subclasses report section
 * and item counts and build the views, and the final methods here turn a flat row into a section
 * and an index within it. They send headers and items to separate builders and view types, and
 * they walk the sections from the first on every call.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of sections, each one header row followed by its item rows. Row positions are mapped to
 * (section, position in section); a header's position in section is -1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Each section takes its items plus one header row, so sections of 2 and 3 items give
			// 7 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		// Header rows carry no item, so they give null here and -1 as their id.
		return inSection < 0 ? null : getItem(section, inSection);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? -1 : getItemId(section, inSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, inSection, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycling apart, so a header's convertView is not handed to getItemView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// With counts 2 and 3, section 0 spans rows 0 to 2 and section 1 spans rows 3 to 6, so
			// row 4 falls in section 1.
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// A row past the end maps to the last section, and an adapter with no sections gives 0.
		return Math.max(0, getSectionCount() - 1);
	}

	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// Row 3 gives 3 - 3 - 1 = -1, the header, and row 4 gives 0, the section's first
				// item. Rows past the end fall through to -1 and count as headers.
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}
}
