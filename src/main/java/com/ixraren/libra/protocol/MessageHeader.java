/*
 * Holds a message header's time, type and sender fields; parse logs the text and returns a header
 * with all fields null when it is not JSON, while absent keys read as empty strings.
 */
package com.ixraren.libra.protocol;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHeader {
    
    protected String time;
    protected String type;
    protected String from;
    
    public static MessageHeader parse(String src) {
        MessageHeader header = new MessageHeader();
        try {
            JSONObject json = new JSONObject(src);
            header.time = json.optString("time");
            header.type = json.optString("type");
            header.from = json.optString("from");
        } catch (JSONException ex) {
            Log.d(BaseMessage.TAG, src);
        }
        return header;
    }
    
}
