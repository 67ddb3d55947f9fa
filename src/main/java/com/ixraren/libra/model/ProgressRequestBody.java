package com.ixraren.libra.model;

import c.a.a.g.a.j;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends j
{
	private final ProgressListener listener;

	public ProgressRequestBody(ProgressListener listener)
	{
		this.listener = listener;
	}


	// Wraps the output so that written bytes are reported to the listener
	@Override
	public void a(OutputStream outputStream) throws IOException
	{
		// Every byte the superclass writes goes through the wrapper. A null listener only turns
		// reporting off.
		ProgressOutputStream progressOutputStream;
		progressOutputStream = new ProgressOutputStream(outputStream, listener);
		super.a(progressOutputStream);
	}
}
