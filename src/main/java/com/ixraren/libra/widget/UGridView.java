/*
 * Grid that measures its height with an AT_MOST limit close to the largest size a MeasureSpec can
 * hold, so it reports the full height of all its rows.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class UGridView extends GridView {

    public UGridView(Context context) {
        super(context);
    }

    public UGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
