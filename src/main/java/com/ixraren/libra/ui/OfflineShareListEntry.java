/*
 * One row of the pinned-section list built by OfflineShareSectionAdapter, either a section header
 * or a row of media cells.
 */
package com.ixraren.libra.ui;

class OfflineShareListEntry {

    final OfflineShareSectionAdapter adapter;
    /**
     * 1 marks a section header and 0 marks a row of up to three media items.
     */
    public final int viewType;
    public final Object data;
    public int sectionIndex;
    public int position;
    public int rowIndex;

    public OfflineShareListEntry(OfflineShareSectionAdapter adapter, int viewType, Object data) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.data = data;
    }
    
}
