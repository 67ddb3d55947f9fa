/*
 * Posted by GroupSharesResponseHandler one second after an HTTP failure, to end the list's
 * pull-to-refresh state.
 */
package com.ixraren.libra.ui;

class SharesRefreshOnFailure implements Runnable {

    final GroupSharesResponseHandler handler;

    SharesRefreshOnFailure(GroupSharesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.onRefreshComplete();
    }

}
