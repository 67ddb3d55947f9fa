/*
 * Posted by GroupSharesResponseHandler one second after a failure reported with a JSON error body,
 * to end the refresh state.
 */
package com.ixraren.libra.ui;

class SharesRefreshOnThrowable implements Runnable {

    final GroupSharesResponseHandler handler;

    SharesRefreshOnThrowable(GroupSharesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.onRefreshComplete();
    }

}
