/*
 * Dismisses the share guide: it shows the share body, hides the first-time tips view and clears
 * the share-guide flag in settings.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;

class HideEmptyHintListener implements View.OnClickListener {
	final ShareActivity activity;
	
	HideEmptyHintListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.vShareBody).setVisibility(View.VISIBLE);
		activity.firstTipsView.setVisibility(View.GONE);
		SettingsPrefs.getInstance().setShareGuide(false);
	}
}
