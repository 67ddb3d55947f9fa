package com.ixraren.libra.ui;

/**
 * Posted one second after a successful groups response, and ends the share list's refresh.
 */
class GroupsRefreshStopper implements Runnable {
	final GroupsResponseHandler handler;
	GroupsRefreshStopper(GroupsResponseHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.shareList.onRefreshComplete();
	}
}
