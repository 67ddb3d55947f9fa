/*
 * Lays the offline share activity's peer list out as rows of three peer slots each. It has no list
 * field of its own and reads the activity's peers on every call. getCount sizes the rows, and
 * getRecipient turns an index past the end into null. getView fills each slot with the peer's name
 * and a label made of the activity's address prefix and the peer's address suffix, and attaches a
 * FriendSlotClickListener to each shown slot.
 */
package com.ixraren.libra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Device;

class FriendAdapter extends BaseAdapter {
	final OfflineShareContentActivity activity;
	private LayoutInflater inflater;

    public FriendAdapter(OfflineShareContentActivity activity, Context ctx) {
        this.activity = activity;
        inflater = LayoutInflater.from(ctx);
    }

    private String getRecipientName(Device recipient) {
        return recipient.name;
    }

    /**
     * The label is addressPrefix followed by the device's addressSuffix.
     */
    private String getRecipientLabel(Device recipient) {
        return activity.addressPrefix + recipient.addressSuffix;
    }

    /**
     * Returns null for any index at or past the end of the peer list; getView relies on this to
     * hide the empty slots of a part-filled last row.
     */
    public Device getRecipient(int position) {
        if (activity.peers.size() > position) {
            return (Device) activity.peers.get(position);
        } else {
            return null;
        }
    }

    /** One row for every three peers, the last one possibly part-filled. */
    @Override
    public int getCount() {
        // Integer division rounding up: 7 peers give (7+2)/3 = 3 rows, 6 peers give 8/3 = 2, and 0
        // peers give 0.
        return (activity.peers.size() + 2) / 3;
    }

    @Override
    public Object getItem(int i) {
        return getRecipient(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row view is reused as is, but each slot's visibility is set again on
            // every call, so slots show or hide correctly for the new row.
            convertView = inflater.inflate(R.layout.offline_search_list_item, null);
        }

        // Row position shows peers 3*position to 3*position+2, so row 1 shows indices 3, 4 and 5.
        // A slot is hidden when its device is null or its name is empty.
        Device device0 = getRecipient(3 * position + 0);
        TextView btn0 = (TextView) convertView.findViewById(R.id.tvFriend0);
        if (device0 != null && !org.apache.http.util.TextUtils.isEmpty(device0.name)) {
            // The name goes on the first line and the label goes in parentheses on the second.
            btn0.setText(String.format("%s\n(%s)", getRecipientName(device0), getRecipientLabel(device0)));
            btn0.setVisibility(View.VISIBLE);
            btn0.setOnClickListener(new FriendSlotClickListener(this, device0));
        } else {
            btn0.setVisibility(View.GONE);
        }

        Device device1 = getRecipient(3 * position + 1);
        TextView btn1 = (TextView) convertView.findViewById(R.id.tvFriend1);
        if (device1 != null && !org.apache.http.util.TextUtils.isEmpty(device1.name)) {
            btn1.setText(String.format("%s\n(%s)", getRecipientName(device1), getRecipientLabel(device1)));
            btn1.setVisibility(View.VISIBLE);
            btn1.setOnClickListener(new FriendSlotClickListener(this, device1));
        } else {
            btn1.setVisibility(View.GONE);
        }

        Device device2 = getRecipient(3 * position + 2);
        TextView btn2 = (TextView) convertView.findViewById(R.id.tvFriend2);
        if (device2 != null && !org.apache.http.util.TextUtils.isEmpty(device2.name)) {
            btn2.setText(String.format("%s\n(%s)", getRecipientName(device2), getRecipientLabel(device2)));
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(new FriendSlotClickListener(this, device2));
        } else {
            btn2.setVisibility(View.GONE);
        }

        return convertView;
    }
}
