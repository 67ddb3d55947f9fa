/*
 * Socket listener for the share service. On open it sends the known share groups if the connection
 * is up. On each message it parses the kind and passes single or multi-group share pushes to
 * handleShareMessage; other kinds are only logged.
 */
package com.ixraren.libra.ui;

import android.util.Log;

import com.ixraren.libra.protocol.BaseMessage;
import com.ixraren.libra.protocol.ConnectionManager;
import com.ixraren.libra.protocol.GroupShareMessage;
import com.ixraren.libra.service.WSServiceListener;

class ShareSocketListener implements WSServiceListener {
	final ShareServiceConnection connection;
	ShareSocketListener(ShareServiceConnection connection) {
		this.connection = connection;
	}
	@Override
	public void onOpen() {
		// Groups are sent only when the service is bound, ConnectionManager reports a connection
		// and at least one group is known.
		if (connection.activity.wsService != null && ConnectionManager.isConnected()) {
			if (connection.activity.groups != null && connection.activity.groups.size() > 0) {
				connection.activity.wsService
				.sendMessages(connection.activity.groups.getShareGroups());
			}
		}
	}
	@Override
	public void onClosed(int code, String reason) {
		Log.d("onClose", reason);
	}
	@Override
	public void onMessage(String message) {
		BaseMessage msg = BaseMessage.parse(message);		
		if (msg.isConnStartResponse()) {
			Log.d("onMessage", "start response");
		} else if (msg.isPushShare()) {
			Log.d("onMessage", "push share message");
			GroupShareMessage shareMessage = GroupShareMessage.parseShare(message);
			connection.handleShareMessage(false, shareMessage, message);
		} else if (msg.isMultiGroupShares()) {
			Log.d("onMessage", "multi push message");
			GroupShareMessage shareMessage = GroupShareMessage.parseShareGroups(message);
			// The true flag makes handleShareMessage show one switch notification listing all the
			// groups, instead of a notification for a single group.
			connection.handleShareMessage(true, shareMessage, message);
		} else if (msg.isConnectResponse()) {
			Log.d("onMessage", "connect response");
		} else {
			Log.d("onMessage", "unexpected message");
		}
	}
}
