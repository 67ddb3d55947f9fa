/*
 * Holds a message body's error code and data payload; parse returns a body even for invalid JSON,
 * logging the text, with errCode 0 and data null.
 */
package com.ixraren.libra.protocol;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class MessageBody {
    
    protected int errCode;
    protected String data;
    
    public static MessageBody parse(String src) {
        MessageBody body = new MessageBody();
        try {
            JSONObject json = new JSONObject(src);
            body.errCode = json.optInt("err");
            body.data = json.optString("data");
        } catch (JSONException ex) {
            Log.d(BaseMessage.TAG, src);
        }
        return body;
    }
}
