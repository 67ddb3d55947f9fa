/*
 * Parses one socket message into a header, whose type decides the message kind tested by the is...
 * predicates, and a body whose payload subclasses such as GroupShareMessage decode further.
 */
package com.ixraren.libra.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage {
    static final String TAG = BaseMessage.class.getName();
    
    private MessageHeader header;
    
    private MessageBody body;
    
    public BaseMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // optString hands each nested object on as JSON text, which the parse methods read
            // again; if the outer text is not JSON, both fields stay null.
            header = MessageHeader.parse(message.optString("header"));
            body = MessageBody.parse(message.optString("body"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static BaseMessage parse(String src) {
        return new BaseMessage(src);
    }

    public MessageBody getBody() {
        return body;
    }
    
    public boolean isConnectResponse() {
        return header.type.equals("/connect/wsconnectresponse");
    }
    
    public boolean isConnStartResponse() {
        return header.type.equals("/conn/startresponse");
    }
    
    public boolean isPushShare() {
        return header.type.equals("/group/pushshare");
    }
    
    public boolean isMultiGroupShares() {
        return header.type.equals("/group/multigroupshares");
    }
    
}
