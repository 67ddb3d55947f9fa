/*
 * Turns the reply to a share request into a result that keeps the server's "msg" for every code.
 * The group id, share id and time are taken only when "err" is 0. If "data" is not a JSON object
 * or lacks "msg", the reply becomes WRONG_CODE and its message is lost.
 */
package com.ixraren.libra.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResultResponse extends BaseResponse {
    private String groupId;
    private String shareId;
    private long time;
    
    public ShareResultResponse(int code, String data) {
        super(code, data);
    }
    
    public static ShareResultResponse parseShareResult(String text) {
        ShareResultResponse response;
        try {
            JSONObject json = new JSONObject(text);
            int code = json.optInt("err", -1);
            // optString gives an empty string when "data" is absent, and new JSONObject then
            // throws, so the result becomes WRONG_CODE.
            String data = json.optString("data");
            response = new ShareResultResponse(code, data);
            JSONObject d = new JSONObject(data);
            // msg is read before the code is checked, so failure replies must also carry it.
            String message = d.getString("msg");
            response.message = message;
            if (code == BaseResponse.CORRECT_CODE) {
                String shareGroupId = d.optString("groupid");
                response.setGroupId(shareGroupId);
                String shareId = d.optString("shareid");
                response.setShareId(shareId);
                // optLong falls back to 0 when time is missing or not numeric.
                long time = d.optLong("time");
                response.setTime(time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new ShareResultResponse(BaseResponse.WRONG_CODE, "");
        }
        return response;
    }

    public String getShareId() {
        return shareId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
