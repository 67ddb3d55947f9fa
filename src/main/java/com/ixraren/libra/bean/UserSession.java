/*
 * UserSession is the signed-in account. parseLoginResponse builds it from the login JSON, and
 * parseSession restores it from the dash-joined string that toString produces. Its error code and
 * message come from BaseResponse, whose success check decides whether the account fields are read.
 */
package com.ixraren.libra.bean;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixraren.libra.api.BaseResponse;

public class UserSession extends BaseResponse {

    private String userId;
    private String nickname;
    private String password;
    private String token;

    public UserSession(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public UserSession(String userId) {
        this.userId = userId;
    }

    public static UserSession parseLoginResponse(String responseStr) {
        UserSession account = null;
        try {
            JSONObject json = new JSONObject(responseStr);
            // A missing errorCode is read as -1, while a missing result throws and ends in the -2
            // session below.
            account = new UserSession(json.optInt("errorCode", -1), json.getString("result"));
            if (account.isSuccess()) {
                // On success, result is itself a JSON document stored as a string, so it is parsed
                // a second time.
                JSONObject result = new JSONObject(json.getString("result"));
                String token = result.optString("token");
                if (token != null)
                    account.setToken(URLDecoder.decode(token));
                account.setNickname(result.optString("username"));
                account.setUserId(result.optString("username"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            account = new UserSession(-2, "");
        }
        return account;
    }

    public static UserSession parseSession(String account) {
        // Pieces are id, nickname, password and token in toString's order, so a field that
        // contains a dash shifts the later pieces. A missing piece stops assignment at that point,
        // so "a-b" sets the nickname and leaves password and token null.
        String[] pieces = account.split("-");
        UserSession session = new UserSession(pieces[0]);
        try {
            session.nickname = pieces[1];
            session.password = pieces[2];
            session.token = pieces[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return userId + "-" + nickname + "-" + password + "-" + token;
    }
}
