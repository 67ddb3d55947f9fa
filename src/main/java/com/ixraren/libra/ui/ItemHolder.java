package com.ixraren.libra.ui;

/**
 * Per-row record: type and data are fixed at construction, while state, flags and count stay
 * mutable.
 */
class ItemHolder {	
	final OnlineShareSectionAdapter owner;
	public final int type;
	public final Object data;
	public int state;
	public int flags;	
	public int count;

	public ItemHolder(OnlineShareSectionAdapter owner, int type, Object data) {
		this.owner = owner;
		this.type = type;
		this.data = data;
	}
}
