/*
 * Posted after a groups request fails with a JSON error; it ends the share list's refresh.
 */
package com.ixraren.libra.ui;

class GroupsJsonFailureStopper implements Runnable {
	final GroupsResponseHandler handler;
	GroupsJsonFailureStopper(GroupsResponseHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.shareList.onRefreshComplete();
	}
}
