package com.ixraren.libra.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixraren.libra.protocol.ConnectionManager;

import de.tavendo.autobahn.WebSocketHandler;

/**
 * Passes socket events to the service's listener, when one is set, and keeps ConnectionManager's
 * connected flag in step.
 */
class SocketListener extends WebSocketHandler
{
	static final long RECONNECT_DELAY = 3000;
	final WSService service;
	final Handler handler = new Handler(Looper.getMainLooper());

	SocketListener(WSService wsService)
	{
		service = wsService;
	}

	@Override
	public void onOpen()
	{
		Log.d(WSService.TAG, "open");
		ConnectionManager.setConnected(true);
		if (service.listener != null)
		{
			service.listener.onOpen();
		}
	}

	@Override
	public void onTextMessage(String message)
	{
		Log.d(WSService.TAG, message);
		if (service.listener != null)
		{
			service.listener.onMessage(message);
		}
	}

	@Override
	public void onClose(int code, String reason)
	{
		Log.d(WSService.TAG, "closed: " + code + "(" + reason + ")");
		// The flag is cleared before the listener runs, so onClosed already sees ConnectionManager
		// as disconnected.
		ConnectionManager.setConnected(false);
		if (service.listener != null)
		{
			service.listener.onClosed(code, reason);
		}
		// Reconnect a while after the socket was closed, also by ConnectThread, whose own open comes
		// before that close is done. The socket of a destroyed service stays closed.
		if (!service.destroyed)
		{
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					service.delegate.openSocket(service.socketListener);
				}
			}, RECONNECT_DELAY);
		}
	}
}
