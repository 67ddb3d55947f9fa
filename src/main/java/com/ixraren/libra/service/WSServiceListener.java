package com.ixraren.libra.service;

/**
 * Called by SocketListener. onClosed receives the close code and reason.
 */
public interface WSServiceListener
{
	public void onOpen();

	public void onClosed(int code, String reason);

	public void onMessage(String message);
}
