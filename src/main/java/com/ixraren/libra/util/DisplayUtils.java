/*
 * Converts dp to pixels, reads the screen size in pixels, and splits the screen width into equal
 * grid columns.
 */
package com.ixraren.libra.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

public class DisplayUtils {
	
	public static float dipToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return dip * scale;
	}
	
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static float computeColumnWidth(Context context, int columnCount) {
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		// The context must be an Activity. Subtracts 4 + (columnCount-1) gaps of 5dp, in integer
		// math. Example: 1080 px wide, density 3, 3 columns: 15 px × 6 = 90, (1080-90)/3 = 330.
		float columnWidth = (display.getWidth() - (int)(dipToPx(context, 5) * (4 + (columnCount-1)))) / columnCount;
		return columnWidth;
	}
	
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

}
