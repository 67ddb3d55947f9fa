/*
 * Splash pager listener that moves the dark dot: on each scroll it lightens the dot of the shown
 * sub page and darkens the selected one; the other callbacks do nothing.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.R;
import com.ixraren.libra.widget.PageView;
import com.ixraren.libra.widget.PageViewListener;

class DotIndicatorPageListener implements PageViewListener {
	final SplashActivity activity;
	DotIndicatorPageListener(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int selectedPage) {
		
	}
	@Override
	public void onPageAttached(PageView pageView) {
		
	}
	@Override
	public void onPageScrolled(PageView pageView, int selectedPage,
			int shownSubPage) {
		// Light is set before dark, so when both indexes match that dot stays dark; both must be
		// valid indexes into dotImages.
		activity.dotImages[shownSubPage].setImageResource(R.drawable.bg_dot_light);
		activity.dotImages[selectedPage].setImageResource(R.drawable.bg_dot_dark);
	}
	@Override
	public void onPageDetached(PageView pageView) {
		
	}
}
