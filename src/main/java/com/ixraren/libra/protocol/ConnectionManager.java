/*
 * Manages the server link in two steps: connect() asks an HTTP endpoint for a connection point
 * using the current account, storing the first one as the static session id and application key,
 * and openSocket() then opens a WebSocket to that value. Once the socket is open, sendShareConfig
 * sends a /conn/start message listing each share group's latest key, and closeSocket ends the
 * link. The connected flag is static and only changed through setConnected, separately from the
 * socket's own state.
 */
package com.ixraren.libra.protocol;

import android.util.Log;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.api.AvailableCptsResponse;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.util.HttpUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
	private static final String LOG_TAG = ConnectionManager.class.getName();

    private WebSocketConnection socket = new WebSocketConnection();
    /**
     * Shared by every instance; stays null until a connect() call succeeds, and openSocket passes
     * it to the socket as the address.
     */
    private static String sessionId = null;
    private static boolean connected = false;
		
	public ConnectionManager() {
        connect();
    }

	/**
	 * Returns true only when the server answers with a successful response; HTTP errors, a failed
	 * response and IOException return false. URLEncoder's UnsupportedEncodingException is an
	 * IOException, so the same handler catches it.
	 */
	public static boolean connect() {
		boolean b_ret = true;
		UserSession session = UApplication.getInstance().getAccount();
        try {
	        String resp = HttpUtil.fetchString("http://connect.example/vw/v1/connectserver/connect.json" + HttpUtil.buildQueryString(new String[]{"username", "token", "plt", "phonenum", "app"}, new String[]{session.getNickname(), URLEncoder.encode(session.getToken(), "UTF-8"), "aphone", session.getUserId(), "ugc"}));
	        // HttpUtil signals failure with these two sentinel strings, which are checked before
	        // the response is parsed.
	        if (resp.equals("HTTP_STATUS_CODE_ERROR") || resp.equals("HTTP_ERROR")) {
	          return false;
	        } else {
	          AvailableCptsResponse response = AvailableCptsResponse.parseCpts(resp);
	          if (response.isSuccess()) {
	            UApplication.getInstance().setKey(response.getFirstCpt());
	            sessionId = response.getFirstCpt();
	          } else {
	        	  b_ret = false;
	          }
	        }
		} catch (IOException e) {
			e.printStackTrace();
			b_ret = false;
		}
		return b_ret;
	}
	
	public static boolean isConnected() {
		return connected;
	}
	
	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}
	
	private WebSocketHandler listener;
	
	private String getSessionId() {
		return sessionId;
	}
	
    public void openSocket(WebSocketHandler listener) {
        try {
            this.listener = listener;
            socket.connect(getSessionId(), listener);
        } catch (WebSocketException ex) {
            Log.d(LOG_TAG, "ws exception");
        }
    }
    
    public void sendShareConfig(List shares) {
        JSONObject json = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("type", "/conn/start");
            json.put("header", header);
            JSONObject body = new JSONObject();
            JSONObject config = new JSONObject();
            config.put("notification", "0");
            
            JSONObject sharesJson = new JSONObject();
            for (Iterator iter = shares.iterator(); iter.hasNext();) {
                ShareGroup group = (ShareGroup)iter.next();
                // Keys are group titles, so two groups with the same title leave only the later
                // one's key in the map.
                sharesJson.put(group.getTitle(), group.getLatestKey());
            }
            
            config.put("share", sharesJson);
            body.put("config", config);
            json.put("body", body);
            socket.sendTextMessage(json.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public boolean isSocketOpen() {
        return socket.isConnected();
    }
    
    public void closeSocket() {
        if (socket.isConnected()) {
        	socket.disconnect();
        }
    }
    
}
