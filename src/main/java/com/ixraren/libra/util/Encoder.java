/*
 * Contract for encoders that write either a byte range or a string to a stream, each returning an
 * int count.
 */
package com.ixraren.libra.util;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    public int encode(byte[] v, int offset, int byteCount, OutputStream out) throws IOException;
    public int encode(String v, OutputStream out) throws IOException;
}
