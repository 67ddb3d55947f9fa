/*
 * Background thread that calls ConnectionManager.connect and, only if it succeeds, makes sure the
 * service has a ConnectionManager, closes any socket that is already open, and opens a new one
 * with the service's socket listener.
 */
package com.ixraren.libra.service;

import android.util.Log;

import com.ixraren.libra.protocol.ConnectionManager;

class ConnectThread extends Thread
{
	final WSService service;

	ConnectThread(WSService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		super.run();
		Log.d(WSService.TAG, Thread.currentThread().getName());

		if (ConnectionManager.connect())
		{
			// The delegate is created on the first successful connect and reused on later ones.
			if (null == service.delegate)
			{
				service.delegate = new ConnectionManager();
			}
			if (service.delegate.isSocketOpen())
			{
				service.delegate.closeSocket();
			}
			service.delegate.openSocket(service.socketListener);
		}
		else
		{
			Log.d(WSService.TAG, "WSDeligate.getConnectPoint failed!");
		}
	}
}
