package com.ixraren.libra.ui;

/**
 * One flattened entry of MediaSectionAdapter: a date header or a row of thumbnails, with its place
 * in the list.
 */
class MediaSectionItem {
	final MediaSectionAdapter owner;
	/**
	 * 1 marks a pinned header and 0 marks a thumbnail row.
	 */
	public final int viewType;

	public int sectionIndex;
	public int rowIndex;
	public int position;
	/**
	 * A header holds the first media index, and a row holds the section's Size range.
	 */
	public final Object data;

	public MediaSectionItem(MediaSectionAdapter owner, int type, Object data) {
		this.owner = owner;
		this.viewType = type;
		this.data = data;
	}

}
