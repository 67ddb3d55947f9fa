/*
 * Builds request URLs and JSON payloads for a group-sharing connector service and a passport
 * service. Most methods read the current account from the application singleton, using its
 * nickname as username plus its token or user id, then append parameters with
 * HttpUtil.buildQueryString. The phone-code and registration URLs encrypt their fields under a
 * random key index and send that index beside the ciphertext. The picture and video payloads use
 * the same keys that SharesResponse reads back.
 */
package com.ixraren.libra.api;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.util.InfoEncryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorApi {
    public static String getMyGroupsUrl() {
        UserSession account = UApplication.getInstance().getAccount();
        // The account's user id is what goes out as the phonenum parameter.
        return "http://connector.service.example/vw/v1/group/getmygroups"
                + HttpUtil.buildQueryString(new String[] { "phonenum" }, new String[] { account.getUserId() });
    }

    /**
     * Builds a one-element "pictures" array whose url is the image's description, keyed to the
     * group's latest key. If put throws, the partly filled JSON is still returned.
     */
    public static String buildPictureMessage(ShareGroup group, Image ig) {
        JSONObject json = new JSONObject();
        try {
            json.put("groupid", group.getLatestKey());
            JSONArray pics = new JSONArray();
            JSONObject p = new JSONObject();
            p.put("url", ig.getDescription());
            pics.put(0, p);
            json.put("pictures", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Builds a one-element "videos" array from the description, getDuration2 and getShareUrl.
     * SharesResponse maps these keys back onto the same setters.
     */
    public static String buildVideoMessage(ShareGroup group, Video video) {
        JSONObject json = new JSONObject();
        try {
            json.put("groupid", group.getLatestKey());
            JSONArray videos = new JSONArray();
            JSONObject p = new JSONObject();
            p.put("url", video.getDescription());
            p.put("duration", video.getDuration2());
            p.put("image_cover_url", video.getShareUrl());
            videos.put(0, p);
            json.put("videos", videos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public static String sendPhoneCodeUrl(String phone) {
        // Two-digit key index from 01 to 10, also passed to the encryptor
        int i = new Random().nextInt(10) + 1;
        // Zero-pads the index to two characters, so 7 becomes "07" and 10 stays "10".
        String index = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
        String result = null;
        try {
            // The plaintext is the URL-encoded phone and index joined by "&". With index 7 it
            // reads phone&07, and it is encrypted under integer 7. The phone also goes out
            // unencrypted as phoneNum.
            String in = URLEncoder.encode(phone, "utf-8") + "&"
                    + URLEncoder.encode(index, "utf-8");
            String encryptStr = InfoEncryptor.encrypt(in, i);
            result = "http://passport.service.example/v3/phonecode/send.do"
                    + HttpUtil.buildQueryString(new String[] { "phoneNum", "type", "department", "index",
                            "infovalue", "format" }, new String[] { phone, "pptvzc",
                            "ibo", index, encryptStr, "json" });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String loginUrl(String username, String password) {
        String result = null;
        String u;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run in practice.
            u = URLEncoder.encode(username, "utf-8");
            String p = URLEncoder.encode(password, "utf-8");
            result = "http://passport.service.example/v3/login/login.do"
                    + HttpUtil.buildQueryString(new String[] { "username", "password",
                            "format" }, new String[] { u, p, "json" });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getSharesUrl(String groupId, String startId, int count) {
        String result = "http://connector.service.example/vw/v1/group/getshares";
        // When startId is null, the startid parameter is left out and only groupid and count are
        // sent.
        if (startId == null)
            result += HttpUtil.buildQueryString(new String[] { "groupid", "count" }, new String[] {
                    groupId, String.valueOf(count) });
        else
            result += HttpUtil.buildQueryString(new String[] { "groupid", "startid", "count" },
                    new String[] { groupId, startId, String.valueOf(count) });
        return result;
    }

    public static String registerPhoneUrl(String phone, String code, String password) {
        // Uses the same random 01–10 index scheme as sendPhoneCodeUrl.
        int i = new Random().nextInt(10) + 1;
        String index = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
        String encryptStr;
        String result = null;
        try {
            // Phone, code and password are each URL-encoded and joined as phone&code&password
            // before encryption. Only the index and the ciphertext appear in the query.
            String in = URLEncoder.encode(phone, "utf-8") + "&"
                    + URLEncoder.encode(code, "utf-8") + "&"
                    + URLEncoder.encode(password, "utf-8");
            encryptStr = InfoEncryptor.encrypt(in, i);
            result = "http://passport.service.example/v3/register/phone_simple.do"
                    + HttpUtil.buildQueryString(new String[] { "index", "infovalue", "format" }, new String[] {
                            index, encryptStr, "json" });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Packs device details into one JSON string with plt fixed at 1. feedbackUrl sends that string
     * as the "text" parameter.
     */
    private static String buildFeedbackJson(String model, String build, String version, String content, long timestamp, String contact) {
        JSONObject json = new JSONObject();
        try {
            json.put("plt", 1);
            json.put("model", model);
            json.put("build", build);
            json.put("version", version);
            json.put("content", content);
            json.put("timestamp", timestamp);
            json.put("contact", contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The nickname is sent as username with no token, and app is passed through unchanged.
     */
    public static String feedbackUrl(String app, String model, String build, String version,
            String content, long timestamp, String contact) {
        UserSession account = UApplication.getInstance().getAccount();
        return "http://connector.service.example/vw/v1/system/feedback"
                + HttpUtil.buildQueryString(new String[] { "username", "text", "app" }, new String[] {
                        account.getNickname(), buildFeedbackJson(model, build, version, content,
                                timestamp, contact), app });
    }

    public static String createGroupUrl(String groupName, List<String> members) {
        UserSession account = UApplication.getInstance().getAccount();
        // The current user's id is appended after the joined names. For example, ["a","b"] becomes
        // "a,b,<userId>".
        String m = appendSelfMember(joinMemberNames(members));
        return "http://connector.service.example/vw/v1/group/creategroup"
                + HttpUtil.buildQueryString(new String[] { "username", "token", "groupname",
                        "members" }, new String[] { account.getNickname(), account.getToken(),
                        groupName, m });

    }

    /**
     * Joins names with commas and no trailing separator: ["a"] gives "a" and ["a","b"] gives
     * "a,b". An empty list makes get(-1) throw IndexOutOfBoundsException, so at least one member
     * is required.
     */
    private static String joinMemberNames(List<String> members) {
        StringBuilder builder = new StringBuilder();
        final int size = members.size();
        int i = 0;
        while (i < size - 1) {
            builder.append(members.get(i)).append(",");
            i++;
        }
        builder.append(members.get(size - 1));
        return new String(builder);
    }

    public static String getPicTokenUrl() {
        UserSession account = UApplication.getInstance().getAccount();
        return "http://connector.service.example/vw/v1/pic/gentk"
                + HttpUtil.buildQueryString(new String[] { "username", "token" }, new String[] {
                        account.getNickname(), account.getToken() });
    }

    public static String getGroupInfoUrl(String groupId) {
        return "http://connector.service.example/vw/v1/group/getgroupinfo"
                + HttpUtil.buildQueryString(new String[] { "groupid" }, new String[] { groupId });
    }

    public static String modifyGroupUrl(String groupId, String groupName) {
        UserSession account = UApplication.getInstance().getAccount();
        return "http://connector.service.example/vw/v1/group/modifygroup"
                + HttpUtil.buildQueryString(new String[] { "username", "token", "groupid",
                        "groupname" }, new String[] { account.getNickname(), account.getToken(),
                        groupId, groupName });
    }

    public static String leaveGroupUrl(String groupId) {
        UserSession account = UApplication.getInstance().getAccount();
        // The member parameter is the current user's id, so the request names the caller as the
        // one leaving.
        return "http://connector.service.example/vw/v1/group/leave"
                + HttpUtil.buildQueryString(new String[] { "username", "token", "groupid",
                        "member" }, new String[] { account.getNickname(), account.getToken(),
                        groupId, account.getUserId() });
    }

    public static String shareUrl(String groupId, String data) {
        UserSession account = UApplication.getInstance().getAccount();
        // data is the raw payload string, such as one built by buildPictureMessage or
        // buildVideoMessage.
        return "http://connector.service.example/vw/v1/group/share"
                + HttpUtil.buildQueryString(new String[] { "username", "token", "groupid", "data" },
                        new String[] { account.getNickname(), account.getToken(), groupId, data });
    }

    /**
     * Needs no account, so it can be built without a logged-in session.
     */
    public static String errorLogUrl(String app) {
        return "http://connector.service.example/vw/v1/system/errorlog"
                + HttpUtil.buildQueryString(new String[] { "app" }, new String[] { app });
    }

    private static String appendSelfMember(String m) {
        UserSession account = UApplication.getInstance().getAccount();
        String members = m + "," + account.getUserId();
        return members;
    }
}
