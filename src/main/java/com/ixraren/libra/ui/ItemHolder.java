package com.ixraren.libra.ui;

/**
 * Per-row record: position and data are fixed at construction, while state, flags and count stay
 * mutable.
 */
class ItemHolder {	
	final MediaSectionAdapter2 owner;
	public final int type;
	public final Object data;
	public int state;
	public int flags;	
	public int count;

	public ItemHolder(MediaSectionAdapter2 owner, int position, Object data) {
		this.owner = owner;
		this.type = position;
		this.data = data;
	}
}
