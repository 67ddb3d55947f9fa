/*
 * Posted by GroupSharesResponseHandler one second after any reply reaches onSuccess, to end the
 * list's refresh state.
 */
package com.ixraren.libra.ui;

class SharesRefreshOnSuccess implements Runnable {

    final GroupSharesResponseHandler handler;

    SharesRefreshOnSuccess(GroupSharesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.onRefreshComplete();
    }

}
