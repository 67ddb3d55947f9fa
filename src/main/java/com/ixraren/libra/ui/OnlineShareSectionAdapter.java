/*
 * Feeds a pinned-section list of the online share activity's media items. buildItems flattens the
 * activity's sections into ItemHolder entries: one pinned header (type 1) per section, followed by
 * content rows (type 0) of up to three items. The entry list stays empty until buildItems runs.
 * getView uses one layout for both kinds and hides the unused part. Content rows fill columns with
 * a thumbnail, a checkmark and, for non-type-1 items, a duration. Headers show a time label taken
 * from the section's first item.
 */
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

class OnlineShareSectionAdapter extends BaseAdapter implements PinnedSectionAdapter {
	final OnlineShareActivity activity;
	private LayoutInflater inflater;
    private List items;

    public OnlineShareSectionAdapter(OnlineShareActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    // one header row per section, followed by rows of three media items
    public void buildItems() {
        int position = 0;
        for (int i = 0; i < activity.sections.size(); i++) {
            Size section = (Size) activity.sections.get(i);

            // The header keeps the section's first item index as its data, which getView later
            // uses to look up that item for the date label.
            ItemHolder header = new ItemHolder(this, 1, section.width);
            // state holds the section index and count holds the entry's position in the flat list;
            // for content rows, flags holds the row number within the section.
            header.state = i;
            header.count = position;
            addItem(header);
            // A section spans item indices width to height inclusive. For example, a section from
            // 10 to 16 holds 7 items and needs (16-10)/3+1 = 3 rows: 10-12, 13-15 and 16.
            int rows = (section.height - section.width) / 3  + 1;

            position++;
            for (int j = 0; j < rows; j++) {
                ItemHolder item = new ItemHolder(this, 0, section);
                item.state = i;
                item.flags= j;
                item.count = position;
                addItem(item);
                position++;
            }
        }
    }

    public void addItem(final ItemHolder item) {
        items.add(item);
    }

    @Override
    public boolean isItemPinned(final int viewType) {
        return viewType == 1;
    }

    public ItemHolder getEntry(int index) {
        return (ItemHolder) items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(final int position) {
        return getEntry(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Every entry inflates the same layout, which holds both a header part and a content
            // part, so a recycled view of either type works once the unused part is hidden.
            convertView = (LinearLayout) inflater.inflate(R.layout.media_section_list_layout, null);
        }

        ItemHolder item = getEntry(position);

        LinearLayout vSection = (LinearLayout) convertView.findViewById(R.id.vSection);
        LinearLayout vContent = (LinearLayout) convertView.findViewById(R.id.vContent);
        TextView dateView = (TextView) convertView.findViewById(R.id.datataken);

        if (item.type == 0) {
            vSection.setVisibility(View.GONE);
            vContent.setVisibility(View.VISIBLE);


            Size section = (Size) item.data;
            // Example for a section from 10 to 16: row 1 gives start 13 and end min(15, 16) = 15.
            // Row 2 gives start 16 and end 16, so the columns for 17 and 18 are hidden.
            int start = section.width + item.flags * 3;
            int end = Math.min(start + 3 - 1, section.height);
            for (int i = start; i <= start + 3 - 1; i++) {
                int index = (i - section.width) % 3;
                FrameLayout column = (FrameLayout) vContent.getChildAt(index);

                if ( i > end ) {
                    // INVISIBLE rather than GONE keeps an empty column's space, so the filled
                    // columns of a short last row keep their widths and positions.
                    column.setVisibility(View.INVISIBLE);
                } else {
                    column.setVisibility(View.VISIBLE);
                    ImageView bmpView = (ImageView) column.getChildAt(0);
                    ImageView checkBox = (ImageView) column.getChildAt(2);

                    ViewGroup.LayoutParams layoutParams = bmpView.getLayoutParams();
                    int columnWidth = (int) DisplayUtils.computeColumnWidth(activity, 3);
                    layoutParams.width = columnWidth;
                    layoutParams.height = columnWidth;

                    TextView durationView = ((TextView) column.getChildAt(1));
                    MediaItem mediaItem = activity.mediaItems.get(i);

                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setBackgroundResource(activity.selectedItems.contains(mediaItem) ? R.drawable.checked_small : R.drawable.unchecked_small);

                    // Type 1 items get a thumbnail through the content resolver and no duration.
                    // All other items are loaded by ImageLoadTask and cast to Video to read their
                    // duration text.
                    if (mediaItem.getType() == 1) {
                        durationView.setVisibility(View.GONE);
                        new ThumbnailLoadTask(activity.getContentResolver(), bmpView, activity.mediaItems.get(i).getState()).execute(activity.mediaItems.get(i).getName());
                    } else {
                        new ImageLoadTask(bmpView).execute(activity.mediaItems.get(i).getName());
                        durationView.setVisibility(View.VISIBLE);
                        durationView.setText(Video.formatDuration(((Video) activity.mediaItems.get(i)).getDuration2()));
                    }

                    column.setOnClickListener(new ItemCheckListener(this, mediaItem, checkBox));
                }
            }
        } else {
            vSection.setVisibility(View.VISIBLE);
            vContent.setVisibility(View.GONE);

            // The header's data is the section's first item index, recovered from its string form.
            int index = Integer.valueOf(item.data.toString());
            dateView.setText(activity.formatTimeLabel(activity.mediaItems.get(index).getDuration()));
        }


        return convertView;
    }
}
