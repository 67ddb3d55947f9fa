/*
 * Keeps the "data" field of a reply as plain text, which is set only when "err" is 0. A reply that
 * is not JSON or lacks "data" becomes WRONG_CODE.
 */
package com.ixraren.libra.api;

import org.json.JSONException;
import org.json.JSONObject;

public class TextResponse extends BaseResponse {
    private String text;
    
    public TextResponse(int code, String data) {
        super(code, data);
    }

   
    public static TextResponse parseText(String data) {
        TextResponse response;
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("err", -1);
            response = new TextResponse(code, json.getString("data"));
            if (response.isSuccess()) {
                // The text is the same string already held as data; it stays null on any failure,
                // so getText returns null then.
                response.setText(json.getString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new TextResponse(BaseResponse.WRONG_CODE, "");
        }
        return response;
    }


    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }
}
