/*
 * Flattens the offline share activity's sections into header entries and three-item rows for a
 * pinned-section list. Each Size in activity.sections holds the first and last index into
 * activity.mediaItems in its width and height fields. rebuildSections turns these ranges into
 * entries. getView maps each row back to item indices, loads thumbnails and wires each cell to
 * OfflineShareItemSelectListener, which shares selectedItems with the activity.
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
import com.ixraren.libra.tasks.ImageLoadTask;
import com.ixraren.libra.tasks.ThumbnailLoadTask;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.Size;
import com.ixraren.libra.widget.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
class OfflineShareSectionAdapter extends BaseAdapter implements PinnedSectionAdapter {

    final OfflineShareActivity activity;
    private LayoutInflater inflater;

    private List entries;

    public OfflineShareSectionAdapter(OfflineShareActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        entries = new ArrayList();
    }

    /**
     * Entries are appended to whatever the list already holds. position numbers the entries
     * consecutively across all sections.
     */
    public void rebuildSections() {
        int position = 0;
        for (int i=0; i<activity.sections.size(); i++) {
            Size size = activity.sections.get(i);
            // one header entry per section, followed by rows of three items
            OfflineShareListEntry entry = new OfflineShareListEntry(this, 1, size.width);
            // The header carries size.width, the section's first item index, which getView reads
            // back to label the header.
            entry.sectionIndex = i;
            entry.position = position;
            addEntry(entry);
            // Works out the rows needed for an inclusive index range at three per row, rounding
            // up. For example, width 4 and height 10 cover seven items, and (10-4)/3+1 gives 3
            // rows.
            int rows = (size.height-size.width)/3+1;
            position++;
            for (int j = 0; j < rows; j++) {
                // Each row holds the section's Size itself; rowIndex selects which three indices
                // of the range it shows.
                OfflineShareListEntry entryImages = new OfflineShareListEntry(this, 0, size);
                entryImages.sectionIndex = i;
                entryImages.rowIndex = j;
                entryImages.position = position;
                addEntry(entryImages);
                position++;
            }
        }
    }

    public void addEntry(OfflineShareListEntry entry) {
        entries.add(entry);
    }

    @Override
    public boolean isItemPinned(int viewType) {
        // The list asks by view type: only headers (type 1) pin to the top while scrolling.
        return viewType == 1;
    }

    public OfflineShareListEntry getEntry(int position) {
        return (OfflineShareListEntry) entries.get(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getEntry(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        // Both view types share one layout, so any recycled view can be reused. It is reconfigured
        // below by toggling its section and content parts.
        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(R.layout.media_section_list_layout, null);
        }

        OfflineShareListEntry entry = getEntry(position);
        LinearLayout vSection = (LinearLayout) convertView.findViewById(R.id.vSection);
        LinearLayout vContent = (LinearLayout) convertView.findViewById(R.id.vContent);
        TextView datatakenView = (TextView) convertView.findViewById(R.id.datataken);

        if (entry.viewType == 0) {
            vSection.setVisibility(View.GONE);
            vContent.setVisibility(View.VISIBLE);
            int items = 3;
            Size size = (Size) entry.data;
            // The row's indices run from start to end inclusive. With width 4 and height 10, row 2
            // gives start 10 and end 10.
            int start = size.width + entry.rowIndex*items;
            int end = Math.min(start + items - 1, size.height);
            // The loop always walks three slots, so cells past end are hidden rather than left
            // showing a recycled item. In the example above, the slots for 11 and 12 become
            // invisible.
            for (int i = start; i <= start + items - 1; i++) {
                // (i - width) % 3 picks the cell within the row: index 10 with width 4 lands in
                // cell 0.
                FrameLayout container = (FrameLayout) vContent.getChildAt((i-size.width)%items);
                if (i > end) {
                    container.setVisibility(View.INVISIBLE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    // Each cell is expected to hold the thumbnail at child 0, the duration text at
                    // child 1 and the check icon at child 2.
                    ImageView thumbnailView = (ImageView) container.getChildAt(0);
                    ImageView checkIcon = (ImageView) container.getChildAt(2);
                    android.view.ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
                    layoutParams.width = (int) DisplayUtils.computeColumnWidth(activity, items);
                    layoutParams.height = layoutParams.width;
                    TextView durationView = (TextView) container.getChildAt(1);
                    MediaItem mediaItem = activity.mediaItems.get(i);
                    checkIcon.setVisibility(View.VISIBLE);
                    // The check state is redrawn from selectedItems on every bind, because the
                    // view may be recycled from another item.
                    checkIcon.setBackgroundResource(activity.selectedItems.contains(
                            mediaItem) ? R.drawable.checked_small : R.drawable.unchecked_small);
                    // Type 1 items get a ThumbnailLoadTask with the content resolver and the
                    // item's state, and their duration is hidden. Every other type goes through
                    // ImageLoadTask and must be a Video, as the cast for the duration requires.
                    if (mediaItem.getType() == 1) {
                        durationView.setVisibility(View.GONE);
                        new ThumbnailLoadTask(activity.getContentResolver(), 
                                thumbnailView, activity.mediaItems.get(i).getState()).execute(activity.mediaItems.get(i).getName());
                    } else {
                        new ImageLoadTask(thumbnailView).
                            execute(activity.mediaItems.get(i).getName());
                        durationView.setVisibility(View.VISIBLE);
                        durationView.setText(Video.formatDuration(((Video) activity.mediaItems.get(i)).getDuration2()));
                    }
                    if (activity.selectedItems.contains(mediaItem)) {
                        long len =  mediaItem.getAddedTime();
                   System.out.println("jdoe,size:::"+len);
                    }
                    // A new listener on each bind ties the cell to the item it now shows.
                    container.setOnClickListener(new OfflineShareItemSelectListener(this, 
                            mediaItem, checkIcon));
                }
            }
        } else {
            vSection.setVisibility(View.VISIBLE);
            vContent.setVisibility(View.GONE);
            // The header's data is the section's first item index. The date text comes from
            // activity.formatDate applied to that item's getDuration value.
            int index = Integer.valueOf(entry.data.toString());
            datatakenView.setText(activity.formatDate(
                    activity.mediaItems.get(index).getDuration()));
        }

        return convertView;
    }
   
    
}
