/*
 * Runnable posted after a groups request fails; it ends the share list's pull-to-refresh.
 */
package com.ixraren.libra.ui;

class GroupsFailureStopper implements Runnable {
	final GroupsResponseHandler handler;
	GroupsFailureStopper(GroupsResponseHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.shareList.onRefreshComplete();
	}
}
