/*
 * Binds the share activity to the socket service: once connected, it stores the service, installs
 * a ShareSocketListener and connects. Pushed share messages come back through handleShareMessage,
 * which adds the shares to the known groups, saves those groups, refreshes the list and, when any
 * shares were added, posts one notification for them.
 */
package com.ixraren.libra.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;

import com.ixraren.libra.R;
import com.ixraren.libra.api.SharesResponse;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.model.Category;
import com.ixraren.libra.protocol.GroupShareMessage;
import com.ixraren.libra.service.WSBinder;

import java.util.ArrayList;
import java.util.List;

class ShareServiceConnection implements ServiceConnection {
	final ShareActivity activity;
	ShareServiceConnection(ShareActivity activity) {
		this.activity = activity;
	}
	// Adds pushed shares to the known groups and notifies the user about new ones
	final void handleShareMessage(boolean isMulti, GroupShareMessage message, String data) {
		ArrayList<String> notificationInviteIds = new ArrayList<String>();
		int receivedSharesCount = 0;
		String title = null;
		String tips = null;
		if (message != null) {
			for (SharesResponse it : (List<SharesResponse>) message.getShares()) {				
				// Groups are found by the share's group id through indexOfTitle; shares for
				// unknown groups are skipped.
				int index = activity.groups.indexOfTitle(it.getGroupId());
				if (index != -1) {
					Category g = activity.groups.get(index);
					// Only groups whose getSize is 0 receive the missing events, are saved and are
					// named in the notification.
					if (g.getSize() == 0) {
						receivedSharesCount += activity.insertMissingEvent((ShareGroup)g, it.getShares());
						notificationInviteIds.add(it.getGroupId());
						StoragePaths.getInstance().saveGroup((ShareGroup)g);
					}
				}
			}
			activity.shareAdapter.notifyDataSetInvalidated();									
		}
		if (receivedSharesCount > 0) {
			Resources res = activity.getResources();
			title = res.getString(R.string.online_share);								
			// Example: with 3 new shares the text is the received string, then 3, then the
			// new-share string, joined with no spaces.
			tips = String.format("%s%d%s", res.getString(R.string.u_received), receivedSharesCount, res.getString(R.string.new_share));	
			if (isMulti) {
				activity.showSwitchNotification(title, tips, notificationInviteIds);
			} else {
				// Only the first group id is passed here; the list cannot be empty, because a
				// count above zero means at least one group was added.
				activity.showGroupNotification(title, tips, notificationInviteIds.get(0));
			}
			
		}
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(ShareActivity.class.getName(), "onServiceConnected");
		activity.wsService = WSBinder.class.cast(service).getService();
		activity.wsService.setListener(new ShareSocketListener(this));
		activity.wsService.connect();
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(ShareActivity.class.getName(), "onServiceDisconnected");
	}
}
