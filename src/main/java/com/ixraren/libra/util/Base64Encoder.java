package com.ixraren.libra.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * encode(byte[]...) turns bytes into Base64 text. encode(String...) maps Base64 characters back
 * through decodeTable and writes the raw bytes.
 */
public class Base64Encoder implements Encoder {

    protected final byte[] alphabet = {
        (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G', 
        (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
        (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U',
        (byte)'V', (byte)'W', (byte)'X', (byte)'Y', (byte)'Z', 
        (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g',
        (byte)'h', (byte)'i', (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', 
        (byte)'o', (byte)'p', (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u',
        (byte)'v', (byte)'w', (byte)'x', (byte)'y', (byte)'z',
        (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', 
        (byte)'6', (byte)'7', (byte)'8', (byte)'9', 
        (byte)'+', (byte)'/'
    };
    
    protected byte padByte = (byte)'=';
    /**
     * Indexed by char value. Only the 64 alphabet entries are filled, so '=', whitespace and other
     * chars read 0, and a char of 128 or above throws.
     */
    protected final byte[] decodeTable = new byte[128];
    
    public Base64Encoder() {
        initDecodeTable();
    }

    /**
     * "xx==" gives 1 byte, "xxx=" gives 2 bytes, anything else gives 3. E.g. "TQ==": T=19, Q=16,
     * (19<<2)|(16>>4) = 77.
     */
    private int writeLastQuantum(OutputStream out, char c, char d, char e, char f) 
        throws IOException 
    {
        int byteCount;
        if (e == padByte) {
            //it's 1 byte from 2 quantum
            out.write((decodeTable[c] << 2) | (decodeTable[d] >> 4));
            byteCount = 1;
        } else if (f == padByte) {
            //it's 2 bytes from 3 quantum
            byte b1 = decodeTable[c];
            byte b2 = decodeTable[d];
            byte b3 = decodeTable[e];
            // OutputStream.write keeps only the low 8 bits, so bits shifted past bit 7 need no
            // masking.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            byteCount = 2;
        } else {
            //it's 3 bytes from 4 quantum
            byte b1 = decodeTable[c];
            byte b2 = decodeTable[d];
            byte b3 = decodeTable[e];
            byte b4 = decodeTable[f];
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            byteCount = 3;
        }
        return byteCount;

    }

    private int skipWhitespace(String v, int p, int max) {
        while (p < max && isWhitespace(v.charAt(p))) {
            p++;
        }
        return p;
    }
    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    @Override
    public int encode(String v, OutputStream out) throws IOException {
        int s = v.length();
        
        //skip the trailing whitespace.
        for (; s > 0; s--) {
            if (!isWhitespace(v.charAt(s-1))) {
                break;
            }
        }
        
        // warn marks where the final quantum starts. The input needs at least 4 characters after
        // trimming, or charAt(s-4) throws. The loop assumes the non-whitespace body comes in
        // groups of 4. E.g. "TWFu TQ==": s=9, warn=5, the loop decodes "TWFu" and the last quantum
        // is "TQ==".
        final int warn = s - 4;
        int outLen = 0;
        int pos = skipWhitespace(v, 0, warn);
        while (pos < warn) {
            /*
             * the first 3 quantum safe to loop because there are at least 4 valid
             * quantums after pos in the string, so none of the quantum access will
             * OutOfRange;
             */
            byte b1 = decodeTable[v.charAt(pos)];
            // Whitespace is skipped only before warn. The last four characters must be contiguous.
            pos = skipWhitespace(v, pos+1, warn);
            byte b2 = decodeTable[v.charAt(pos)];
            pos = skipWhitespace(v, pos+1, warn);
            byte b3 = decodeTable[v.charAt(pos)];
            pos = skipWhitespace(v, pos+1, warn);
            byte b4 = decodeTable[v.charAt(pos)];
            
            // first byte
            out.write((b1 << 2) | (b2 >> 4));
            // second byte ...
            out.write((b2 << 4) | (b3 >> 2));
            // third byte
            out.write((b3 << 6) | b4);
            
            pos = skipWhitespace(v, pos+1, warn);
            outLen += 3;
        }

        //handle the last quatum.
        outLen += writeLastQuantum(out, v.charAt(s-4), v.charAt(s-3), v.charAt(s-2), v.charAt(s-1));

        return outLen;
    }


    /**
     * Every 3 bytes become 4 chars. A remainder of 1 gives 2 chars plus "==", and a remainder of 2
     * gives 3 chars plus "=". Returns the chars written, e.g. len 5 gives 4 + 4 = 8.
     */
    @Override
    public int encode(byte[] v, int start, int len, OutputStream out) throws IOException {
       int c;
       int c1, c2, c3;

       // bytes left over after the full 3-byte groups
       int rem = len % 3;
       // From here on len covers only the full 3-byte groups.
       len = len - rem;
       int i=start;
       while (i<(start+len)) {
         // output the first 6 bits from first byte
         c1 = v[i++] & 0xff;
         c2 = v[i++] & 0xff;
         c3 = v[i++] & 0xff;
         out.write(alphabet[(c1 >>> 2) & 0x3f]);

         // output the last 2 from first, and first 4 from second
         out.write(alphabet[((c1 << 4) | (c2 >>> 4)) & 0x3f]);

         // output the last 4 from second, and first 2 from third
         out.write(alphabet[((c2 << 2) | (c3 >>> 6)) & 0x3f]);

         // output the last 6 from third byte
         out.write(alphabet[c3 & 0x3f]);
         
      }
      
      // output the left over bytes with padding
      switch(rem) {
      case 1:
         // ... and with one byte left
         
         // output the first 6 bits from first byte
         c = v[i++] & 0xff;
         out.write(alphabet[(c >>> 2) & 0x3f]);

         // output the last 2 from first byte, pad the rest with zeros
         out.write(alphabet[((c << 4) & 0x3f)]);

         // add the padding character twice
         out.write(padByte);
         out.write(padByte);
         break;
      case 2:
         // output the two last bytes
         
         // output the first 6 bits from first byte
         c1 = v[i++] & 0xff;
         c2 = v[i++] & 0xff;
         out.write(alphabet[(c1 >>> 2) & 0x3f]);

         // output the last 2 from first, and first 4 from second
         out.write(alphabet[((c1 << 4) | (c2 >>> 4)) & 0x3f]);

         // output the last 4 from second, pad the rest
         out.write(alphabet[((c2 << 2) & 0x3f)]);

         // add the padding character once
         out.write(padByte);
         break;
      }
      // len is already a multiple of 3 here.
      return len / 3 * 4 + (rem == 0 ? 0 : 4);
   }
    
    
   /**
    * Reverse map from char to index. The constructor calls it, so the table is filled before any
    * decode.
    */
   protected void initDecodeTable() {
      for (int i=0; i<alphabet.length;i++) {
         decodeTable[alphabet[i]] = (byte)i;
      }
   }

}
