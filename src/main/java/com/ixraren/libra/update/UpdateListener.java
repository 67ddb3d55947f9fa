/*
 * Receives the outcome of an update check: either the parsed update data, or an error code with
 * the response text.
 */
package com.ixraren.libra.update;

public interface UpdateListener {
	public void onUpdate(UpdateInfo updateInfo);
	public void onError(int errorCode, String message);
}
