/*
 * Sticky service that owns a WebSocket connection. connect starts a ConnectThread, which opens the
 * socket through a ConnectionManager it creates on first use. SocketListener passes open, message
 * and close events to the single registered WSServiceListener. sendMessages hands the list to that
 * manager, so delegate must already exist from a successful connect.
 */
package com.ixraren.libra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixraren.libra.protocol.ConnectionManager;

import de.tavendo.autobahn.WebSocketHandler;

import java.util.List;

public class WSService extends Service
{
	static final String TAG = WSService.class.getName();
	WSServiceListener listener;

	ConnectionManager delegate;
	boolean destroyed;

	WebSocketHandler socketListener = new SocketListener(this);

	public void connect()
	{
		new ConnectThread(this).start();
	}

	public void setListener(WSServiceListener listener)
	{
		this.listener = listener;
	}

	public void sendMessages(List messages)
	{
		delegate.sendShareConfig(messages);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new WSBinder(this);
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Set before the socket is closed so that SocketListener's close callback sees the service
		// as destroyed and schedules no reconnect.
		destroyed = true;
		if (delegate != null)
		{
			delegate.closeSocket();
		}
		// Restart the service right after it has been destroyed
		Intent intent = new Intent();
		intent.setClass(this, WSService.class);
		startService(intent);
	}
}
