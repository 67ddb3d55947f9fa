/*
 * Binder that WSService.onBind returns, so a bound client can reach the service instance through
 * getService.
 */
package com.ixraren.libra.service;

import android.os.Binder;

public class WSBinder extends Binder
{
	final WSService service;

	public WSBinder(WSService service)
	{
		this.service = service;
	}

	public WSService getService()
	{
		return this.service;
	}
}
