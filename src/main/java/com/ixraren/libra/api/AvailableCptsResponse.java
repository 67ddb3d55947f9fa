/*
 * Turns a JSON reply into a response whose code comes from "err" and whose "data" string is parsed
 * again as a JSON object. On success, each entry of that object's "availablecpts" array is copied
 * into the list in order. Any JSON error gives a response with the wrong-code value and empty
 * data.
 */
package com.ixraren.libra.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableCptsResponse extends BaseResponse {
    private List<String> cpts;

    public AvailableCptsResponse(int code, String data) {
        super(code, data);
        cpts = new ArrayList<String>();
    }

    public static AvailableCptsResponse parseCpts(String data) {
        AvailableCptsResponse response;
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("err", -1);
            // getString throws when "data" is absent, so such a reply ends in the catch block
            // rather than keeping its code.
            response = new AvailableCptsResponse(code, json.getString("data"));
            if (response.isSuccess()) {
                JSONObject d = new JSONObject(json.getString("data"));
                JSONArray cpts = d.optJSONArray("availablecpts");
                if (cpts != null) {
                    for (int i = 0; i < cpts.length(); i++) {
                        response.cpts.add(cpts.optString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new AvailableCptsResponse(BaseResponse.WRONG_CODE, "");
        }
        return response;
    }

    /**
     * The list is empty after a failed or unparseable reply, or when the array is absent. In that
     * case get(0) throws IndexOutOfBoundsException.
     */
    public String getFirstCpt() {
        return cpts.get(0);
    }
}
