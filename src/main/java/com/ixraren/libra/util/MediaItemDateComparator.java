/*
 * Orders MediaItems by getDuration() from largest to smallest; equal values return 0, so
 * Collections.sort, being stable, keeps their previous order.
 */
package com.ixraren.libra.util;

import com.ixraren.libra.model.MediaItem;

import java.util.Comparator;

public class MediaItemDateComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((MediaItem)o1, (MediaItem)o2);
	}

    public int compareItems(MediaItem item1, MediaItem item2) {
        // 降序排序
        return item1.getDuration() < item2.getDuration() ? 1 : (item1.getDuration() == item2.getDuration() ? 0 : -1);
    }
	
}
