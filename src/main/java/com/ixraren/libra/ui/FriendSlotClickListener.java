/*
 * Picks one peer as the recipient: marks it selected, hands the activity's whole peer list to the
 * application with any earlier selections still set, and closes the screen.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.Device;

class FriendSlotClickListener implements View.OnClickListener {
	final FriendAdapter adapter;
	final Device recipient;

    FriendSlotClickListener(FriendAdapter adapter, Device recipient) {
        this.adapter = adapter;
        this.recipient = recipient;
    }

    @Override
    public void onClick(View v) {
        this.recipient.selected = true;
        UApplication.getInstance().setDevices(adapter.activity.peers);
        adapter.activity.finish();
    }
}
