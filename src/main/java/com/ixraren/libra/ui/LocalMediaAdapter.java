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

/**
 * List adapter for the local media screen. Each list item is one date group from activity.items,
 * drawn as a date header followed by rows of three thumbnails taken from activity.mediaList. While
 * activity.refreshPending is false, a group with more than nine items shows eight thumbnails and a
 * "more" tile. Clicking that tile sets the flag and rebinds, which expands every group.
 */
class LocalMediaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final LocalActivity activity;
	
	public LocalMediaAdapter(LocalActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Before the loader has delivered items, the list is empty rather than failing.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items == null ? null : activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = (LinearLayout)inflater.inflate(
					R.layout.media_list_layout, null);
		} else {
			((LinearLayout)((LinearLayout)convertView).getChildAt(1)).removeAllViews();
		}
		
		// Each group holds the first (width) and last (height) index, inclusive, of its items in
		// mediaList.
		Size size = (Size) activity.items.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.datataken);
		LinearLayout vMain = (LinearLayout)convertView.findViewById(R.id.listitem);

		// The header text is formatDate applied to the first item's getDuration value.
		tv.setText(activity.formatDate(((MediaItem) activity.mediaList.get(size.width))
				.getDuration()));
		int start = 0, idx = 0;
		// count is the offset of the last item, so the loop covers count + 1 items. For example,
		// width 10 and height 12 give count 2 and draw items 10, 11 and 12.
		int count = size.height - size.width;
		while (start <= count) {
			LinearLayout vContent;

			// Offsets 0, 3, 6 and so on start a new row of three. The offsets between them reuse
			// row start / 3 of vMain.
			if (start % 3 == 0) {
				vContent = (LinearLayout) inflater.inflate(
						R.layout.media_list_listitem, null);
				vMain.addView(vContent);
			} else
				vContent = (LinearLayout) vMain.getChildAt(start / 3);
			
			FrameLayout column = (FrameLayout) vContent.getChildAt(start % 3);
			column.setVisibility(View.VISIBLE);
			// a collapsed section shows a "more" tile in place of its ninth item
			if (start != 8 || activity.refreshPending || (count <= 8)) {
				idx = size.width + start;
				ImageView iv = (ImageView) column.getChildAt(0);
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				// Thumbnails are squared to one third of the available width.
				params.width = params.height = (int) DisplayUtils.computeColumnWidth(activity, 3);
				TextView vDuration = (TextView) column.getChildAt(1);
				vDuration.setVisibility(View.VISIBLE);
				// Type 1 items get a content-resolver thumbnail and hide the duration label. Any
				// other type is loaded as an image and is cast to Video to show its duration.
				if (((MediaItem) activity.mediaList.get(idx)).getType() == 1) {
					vDuration.setVisibility(View.GONE);
					new ThumbnailLoadTask(activity.getContentResolver(), iv,
							((MediaItem) activity.mediaList.get(idx))
									.getState()).execute(new String[] { ((MediaItem) activity.mediaList
							.get(idx)).getName() });
				} else {
					new ImageLoadTask(iv).execute(new String[] { ((MediaItem) activity.mediaList
							.get(idx)).getName() });
					vDuration.setVisibility(View.VISIBLE);
					vDuration.setText(Video.formatDuration(((Video)activity.mediaList.get(idx)).getDuration2()));
				}
				// idx is an index into the whole mediaList, not into the group, so the preview can
				// open at that item.
				column.setOnClickListener(new MediaPreviewClickListener(this, idx));
				start++;
			} else {
				TextView vShowmore = (TextView) column.getChildAt(4);
				vShowmore.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams moreParams = vShowmore.getLayoutParams();
				moreParams.width = moreParams.height = (int) DisplayUtils.computeColumnWidth(activity, 3);
				vShowmore.setOnClickListener(new ShowMoreClickListener(this));
				// Nothing after the "more" tile is drawn for this group.
				break;
			}
		}
		return convertView;
	}
}
