package com.ixraren.libra.ui;

/**
 * Posted one second after a successful groups response, and calls j() on the share list.
 */
class GroupsRefreshStopper implements Runnable {
	final GroupsResponseHandler handler;
	GroupsRefreshStopper(GroupsResponseHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.shareList.j();
	}
}
