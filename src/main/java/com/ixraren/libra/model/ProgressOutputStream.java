/*
 * Output stream wrapper that passes each write to the wrapped stream and then reports the running
 * byte total to a listener, if one was given.
 */
package com.ixraren.libra.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream
{
	private final ProgressListener listener;
	private long bytesWritten;

	public ProgressOutputStream(OutputStream out, ProgressListener listener)
	{
		super(out);
		this.listener = listener;
		this.bytesWritten = 0;
	}

	@Override
	public void write(int value) throws IOException
	{
		out.write(value);
		bytesWritten++;
		if (listener != null)
		{
			listener.onProgress(bytesWritten);
		}
	}

	@Override
	public void write(byte[] bytes, int offset, int len) throws IOException
	{
		// The wrapped stream is written first, so a failing write throws before the total grows or
		// the listener is told. Writing 100 bytes and then 50 reports 100 and then 150.
		out.write(bytes, offset, len);
		bytesWritten += len;
		if (listener != null)
		{
			listener.onProgress(bytesWritten);
		}
	}
}
