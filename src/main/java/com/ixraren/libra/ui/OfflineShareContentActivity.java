/*
 * Looks for peers on the current Wi-Fi network over multicast. When a Wi-Fi SSID is present, it
 * reads the local address, device name and address parts, then starts a send thread and a listen
 * thread, both built with this activity. peers is the application's shared device list, shown
 * through FriendAdapter. It is cleared on creation and stored back on the application when back is
 * pressed. onResume only refreshes the connection flag and the network name shown.
 */
package com.ixraren.libra.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.util.NetworkInfo2;
import com.ixraren.libra.util.NetworkUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.List;

public class OfflineShareContentActivity extends BaseActivity {
	List peers;
	private ListView peerListView;
	FriendAdapter listAdapter;
	private NetworkInfo2 networkInfo;
	private NetworkInfo2 networkInfoRefresh;
	private TextView networkNameView;
	private TextView phoneNameView;
	public String networkName;
	public String localAddress;
	public String deviceName;
	public String addressPrefix;
	public int state = 1;
	public int addressSuffix;
	public boolean connected;
	TextView statusView;
	OfflineShareContentHandler uiHandler;

	MulticastSocket sendSocket = null;
	MulticastSocket receiveSocket = null;
	InetAddress groupAddress = null;
	/**
	 * receivePacket wraps this whole 4096-byte buffer.
	 */
	byte[] buffer = new byte[4096];
	DatagramPacket receivePacket = new DatagramPacket(buffer,buffer.length);
	DatagramPacket sendPacket = null;

	private MulticastSendThread sendThread = null;
	private MulticastListenThread listenThread = null;
	private ImageView wifiIconView;
	private TextView networkTipsView;
	public static int lastOctet(String ip) {
		try {
			String[] parts = ip.split("\\.");
			int octet = Integer.parseInt(parts[3]);
			return octet & 0xFF;
		} catch (Exception ex) {
		}
		throw new IllegalArgumentException(ip + " is invalid IP");
	}

	private void initViews() {
		peers = UApplication.getInstance().getDevices();
		peerListView = (ListView) findViewById(R.id.lvFriends);
		listAdapter = new FriendAdapter(this, this);
		peerListView.setAdapter(listAdapter);
		uiHandler = new OfflineShareContentHandler(this);
		statusView = (TextView) findViewById(R.id.tvStatus);
		findViewById(R.id.btnBack).setOnClickListener(new ConfirmShareClickListener(this));
		findViewById(R.id.btnRefresh).setOnClickListener(new ClearListClickListener(this));
		networkTipsView = (TextView) findViewById(R.id.tvNetworkTips);
		wifiIconView = (ImageView) findViewById(R.id.ivWiFiIcon);
		networkNameView = (TextView) findViewById(R.id.tvCurrnetNetWork);
		phoneNameView = (TextView) findViewById(R.id.tvMyPhone);
		// The shared list is cleared and handler message 0 sent before any discovery starts.
		peers.clear();
		uiHandler.sendEmptyMessage(0);
		networkName = NetworkUtils.getWifiSsid(this);
		// Without a Wi-Fi SSID, no thread starts and the address, name, prefix and suffix fields
		// stay unset.
		if (networkName != null) {
			networkInfo = new NetworkInfo2(this);
			localAddress = networkInfo.getLocalAddress();
			deviceName = networkInfo.getDeviceName();
			addressPrefix = networkInfo.getAddressPrefix();
			addressSuffix = networkInfo.getAddressSuffix();
			phoneNameView.setText(String.format("%s\n(%s)", deviceName,localAddress));
			phoneNameView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.searching);
			// Threads are created only if absent and then started. This runs once, from onCreate,
			// so Wi-Fi that comes up later does not start them.
			if (sendThread == null) {
				sendThread = new MulticastSendThread(this);
			}
			sendThread.start();
			if (listenThread == null) {
				listenThread = new MulticastListenThread(this);
			}
			listenThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_share_content_activity_layout);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stores peers as the application's device list before the usual key handling.
			UApplication.getInstance().setDevices(peers);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkInfoRefresh = new NetworkInfo2(this);
		// Refreshes the connection flag and the Wi-Fi display on each resume without starting or
		// stopping discovery.
		connected = networkInfoRefresh.isConnected();
		networkName = NetworkUtils.getWifiSsid(this);
		if (networkName != null) {
			wifiIconView.setVisibility(View.VISIBLE);
			networkNameView.setText(networkName);
			networkNameView.setVisibility(View.VISIBLE);
			networkTipsView.setText(R.string.current_network_tips);
		} else {
			wifiIconView.setVisibility(View.GONE);
			networkNameView.setVisibility(View.GONE);
			networkTipsView.setText(R.string.current_network_disconnected);
		}
	}

}
