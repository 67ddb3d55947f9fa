/*
 * Holds the code, raw data and message shared by every API response type. Each parser reads "err",
 * which defaults to -1 when absent or not numeric. Code 0 counts as success, 1002 as an expired
 * token, and -2 marks a reply that could not be parsed.
 */
package com.ixraren.libra.api;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    protected static final int CORRECT_CODE = 0;
    protected static final int WRONG_CODE = -2;
    private static final int TOKEN_EXPIRED = 1002;
    protected int code;
    protected String data;
    protected String message;
    
    /**
     * Unlike the other constructors, this one leaves data and message null.
     */
    public BaseResponse() {
        
    }
    
    public BaseResponse(int code) {
        this.code = code;
        data = "";
        message = "";
    }
    
    public BaseResponse(int code, String data) {
        this.code = code;
        this.data = data;
        message = "";
    }
    
    public static BaseResponse parseResponse(String data) {
        BaseResponse response;
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("err", -1);
            // A missing "data" field throws here, so the reply gets WRONG_CODE rather than its own
            // "err" value.
            response = new BaseResponse(code, json.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            response = new BaseResponse(WRONG_CODE, "");
        }
        return response;
    }
    
    public boolean isSuccess() {
        return code == CORRECT_CODE;
    }
    
    public boolean isTokenExpired() {
        return code == TOKEN_EXPIRED;
    }
}
