package com.ixraren.libra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class UGridView extends GridView {

    public UGridView(Context paramContext) {
        super(paramContext);
    }

    public UGridView(Context pContext, AttributeSet pAttrSet) {
        super(pContext, pAttrSet);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        // An AT_MOST height this large lets the grid measure every row, so it shows at full height
        // inside a scrolling parent. The shift keeps the value clear of the mode bits.
        super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
