package com.ixraren.libra.model;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends MultipartEntity
{
	private final ProgressListener listener;

	public ProgressRequestBody(ProgressListener listener)
	{
		this.listener = listener;
	}


	// Wraps the output so that written bytes are reported to the listener
	@Override
	public void writeTo(OutputStream outputStream) throws IOException
	{
		// Every byte the superclass writes goes through the wrapper. A null listener only turns
		// reporting off.
		ProgressOutputStream progressOutputStream = new ProgressOutputStream(outputStream, listener);
		super.writeTo(progressOutputStream);
	}
}
