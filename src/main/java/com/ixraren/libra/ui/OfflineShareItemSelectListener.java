/*
 * Toggles one media item in the offline share grid and keeps two lists in step: the activity's
 * selectedItems and its localMedia list of FileInfo records. localMedia is pushed to
 * UApplication.setFiles after every change. The check icon is switched through its background
 * resource.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.ImageView;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.tasks.FileInfo;
import com.ixraren.libra.model.MediaItem;

class OfflineShareItemSelectListener implements View.OnClickListener {

    final OfflineShareSectionAdapter adapter;
    final MediaItem item;
    final ImageView view;

    OfflineShareItemSelectListener(OfflineShareSectionAdapter adapter, MediaItem item, ImageView view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.selectedItems.contains(item)) {
            adapter.activity.selectedItems.remove(item);
            view.setBackgroundResource(R.drawable.unchecked_small);
            if (!adapter.activity.selectedItems.contains(item)) {
                String path = item.getName();
                // Deselecting drops the FileInfo entries whose path equals the item's name, which
                // is the same value stored as the path on selection.
                for (int i=0;i<adapter.activity.localMedia.size();i++) {
                    if (path.equals(adapter.activity.localMedia.get(i).getPath())) {
                        adapter.activity.localMedia.remove(i);
                    }
                }
            }
            UApplication.getInstance().setFiles(adapter.activity.localMedia);
        } else {
            adapter.activity.selectedItems.add(item);
            view.setBackgroundResource(R.drawable.checked_small);
            if (adapter.activity.selectedItems.contains(item)) {
                String path = item.getName();
                // The file name is the last slash-separated part: for example, /sdcard/DCIM/a.jpg
                // gives a.jpg. A name without a slash is used whole.
                String[] strs = path.split("/");
                String name = strs[strs.length-1];
                // The FileInfo size argument is filled from getAddedTime.
                long  size= item.getAddedTime();
                int type = item.getType();
                adapter.activity.localMedia.add(new FileInfo(name, path, size, type));
                UApplication.getInstance().setFiles(adapter.activity.localMedia);
            }
        }
    }
    
}
