package com.ixraren.libra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.Size;
import com.ixraren.libra.tasks.ImageLoadTask;
import com.ixraren.libra.tasks.ThumbnailLoadTask;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.widget.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned list adapter for the group share screen. It flattens activity.sections into pinned
 * date headers (view type 1) and thumbnail rows of three (view type 0). getView then binds each
 * one from activity.mediaItems. Check marks show membership in activity.selectedMedia, and clicks
 * on a thumbnail go to MediaItemClickListener. buildSections must run after both activity lists
 * are loaded and before the list is drawn.
 */
class MediaSectionAdapter extends BaseAdapter implements PinnedSectionAdapter {
	private LayoutInflater inflater;
	private List items;
	final GroupShareActivity activity;

	public MediaSectionAdapter(GroupShareActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}

	/**
	 * Each Size in activity.sections holds the first (width) and last (height) index, inclusive, of
	 * one group in activity.mediaItems.
	 */
	public void buildSections() {
		// index is the flat list position of the next item, so each item's position field matches
		// its place in items.
		int index = 0;
		int size = activity.sections.size();
		int rows;
		for (int i = 0; i < size; i++) {
			Size section = (Size) activity.sections.get(i);
			// A header's data is the first media index of its section. getView later reads that
			// index back through toString.
			MediaSectionItem item = new MediaSectionItem(this, 1, section.width);
			item.sectionIndex = i;
			item.position = index;
			addItem(item);

			// one row per three media items of the section
			rows = (section.height - section.width) / 3 + 1;
			index++;
			for (int j = 0; j < rows; j++) {
				// Each row keeps the whole section range and uses rowIndex to find its three
				// items.
				item = new MediaSectionItem(this, 0, section);
				item.sectionIndex = i;
				item.rowIndex = j;
				item.position = index;
				addItem(item);
				index++;
			}
		}
	}

	/**
	 * Items are appended in order, so the list position equals the order they are added in.
	 */
	public void addItem(MediaSectionItem item) {
		items.add(item);
	}

	@Override
	public boolean isItemPinned(int viewType) {
		return viewType == 1;
	}

	public MediaSectionItem getSectionItem(int index) {
		return items == null ? null : (MediaSectionItem) items.get(index);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSectionItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Reporting the type lets the list keep recycled header views and row views in separate
		// pools.
		return getSectionItem(position).viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of distinct viewType values, 0 and 1.
		return 2;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			// Headers and rows share one layout and differ only in which of vSection and vContent
			// is visible.
			view = (LinearLayout) inflater.inflate(
					R.layout.media_section_list_layout, null);
		} 
		MediaSectionItem item = getSectionItem(index);
		LinearLayout vSection = (LinearLayout) view.findViewById(R.id.vSection);
		LinearLayout vContent = (LinearLayout) view.findViewById(R.id.vContent);
		TextView tv = (TextView) view.findViewById(R.id.datataken);
		if (item.viewType == 0) {
			vSection.setVisibility(View.GONE);
			vContent.setVisibility(View.VISIBLE);
			Size size = (Size) item.data;
			// For row j, start is the section's first index plus 3j. end stops at the section's
			// last index. For example, in section 5 to 11, row 2 has start 11 and end 11.
			int start = size.width + item.rowIndex * 3;
			int end = Math.min(start + 3 - 1, size.height);
			// The loop always visits three slots, so every column of a reused row is reset.
			for (int i = start; i <= start + 3 - 1; i++) {
				FrameLayout column = (FrameLayout) vContent.getChildAt(
						(i - size.width) % 3);
				if (i > end) {
					// INVISIBLE rather than GONE keeps the empty slots' space, so the last short
					// row stays aligned with full rows.
					column.setVisibility(View.INVISIBLE);
				} else {
					column.setVisibility(View.VISIBLE);
					ImageView iv = (ImageView) column.getChildAt(0);
					ImageView vChecked = (ImageView) column.getChildAt(2);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					params.width = params.height = (int) DisplayUtils.computeColumnWidth(activity, 3);
					TextView vDuration = (TextView) column.getChildAt(1);
					MediaItem media = (MediaItem) activity.mediaItems.get(i);
					vChecked.setVisibility(View.VISIBLE);
					// The check image is set from the selection set on each bind, because recycled
					// cells keep the previous item's image.
					vChecked.setBackgroundResource(activity.selectedMedia.contains(media) ? 
							R.drawable.checked_small : R.drawable.unchecked_small);
					// Type 1 items get a content-resolver thumbnail with no duration. Other items
					// load as an image and are cast to Video for the duration label.
					if (media.getType() == 1) {
						vDuration.setVisibility(View.GONE);
						new ThumbnailLoadTask(activity.getContentResolver(), iv,
								((MediaItem) activity.mediaItems.get(i)).getState())
								.execute(new String[] { ((MediaItem) activity.mediaItems
										.get(i)).getName() });
					} else {
						new ImageLoadTask(iv)
								.execute(new String[] { ((MediaItem) activity.mediaItems
										.get(i)).getName() });
						vDuration.setVisibility(View.VISIBLE);
						vDuration.setText(Video.formatDuration(((Video) activity.mediaItems
								.get(i)).getDuration2()));
					}
					// The check image view is handed to the listener so a click can flip it
					// without a rebind.
					column.setOnClickListener(new MediaItemClickListener(this, media, vChecked));
				}
			}
		} else {
			vSection.setVisibility(View.VISIBLE);
			vContent.setVisibility(View.GONE);
			// The header's data is the section's first media index, and the date shown is that
			// item's formatted getDuration value.
			int pos = Integer.valueOf(item.data.toString());
			tv.setText(activity.formatDate(((MediaItem) activity.mediaItems
					.get(pos)).getDuration()));
		}
		return view;
	}

}
