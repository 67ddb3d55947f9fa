/*
 * Callback that receives a running progress value, as ProgressOutputStream reports its cumulative
 * count of bytes written.
 */
package com.ixraren.libra.model;

public interface ProgressListener
{
	void onProgress(long progress);
}
