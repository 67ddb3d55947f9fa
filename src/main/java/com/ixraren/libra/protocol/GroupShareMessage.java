/*
 * Decodes share notifications into a list of SharesResponse objects, one per group, each holding
 * ShareRecord entries built from member, time and media fields. Both factories first run the
 * BaseMessage parse, then parse the body's data text again: parseShareGroups reads a map of groups
 * with share arrays, while parseShare reads one flat share. Each returns null when the payload
 * JSON is malformed.
 */
package com.ixraren.libra.protocol;

import com.ixraren.libra.api.SharesResponse;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupShareMessage extends BaseMessage {
    
    /**
     * Starts empty and is replaced wholesale by setShares once a factory finishes parsing.
     */
    private List shares = new ArrayList();
    
    public GroupShareMessage(String json) {
        super(json);
    }
    
    public List getShares() {
        return shares;
    }
    
    /**
     * Expects data like {g1: {count: 2, shares: [...]}}; each key becomes the group id of one
     * SharesResponse, added in the order body.keys() yields them.
     */
    public static GroupShareMessage parseShareGroups(String src) {
        try {
            GroupShareMessage message = new GroupShareMessage(src);
            List shares = new ArrayList();
            JSONObject body = new JSONObject(message.getBody().data);
            Iterator iter = body.keys();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                JSONObject json = body.getJSONObject(key);
                SharesResponse response = new SharesResponse(0, json.toString());
                response.setGroupId(key);
                // count comes from the server field, not from the list length, and optInt gives 0
                // when it is absent.
                response.setCount(json.optInt("count"));
                JSONArray sharesSrc = json.optJSONArray("shares");
                // A group with a missing or empty shares array is still added, but setShares is
                // never called on its response.
                if (sharesSrc != null && sharesSrc.length() > 0) {
                    List list = new ArrayList();
                    for (int i = 0; i < sharesSrc.length(); i++) {
                        // getJSONObject throws if an entry is not an object, which aborts the
                        // whole parse and makes the method return null.
                        JSONObject rec = sharesSrc.getJSONObject(i);
                        String userId = rec.optString("username");
                        Member member = new Member(userId);
                        member.setAvatar(rec.optString("usericon"));
                        member.setNickname(rec.optString("usernickname"));
                        String shareId = rec.optString("shareid");
                        String time = rec.optString("time");
                        String groupId = rec.optString("groupid");
                        ShareRecord share = new ShareRecord(shareId, time, member, groupId);
                        JSONObject data = rec.optJSONObject("data");
                        // A record without a data object is not added to the list; count is left
                        // as read.
                        if (data != null) {
                            JSONArray videosSrc = data.optJSONArray("videos");
                            if (videosSrc != null && videosSrc.length() > 0) {
                                // Only the first video and the first picture are used; when both
                                // exist, the picture's setItem call runs last.
                                JSONObject videoJson = videosSrc.getJSONObject(0);
                                Video video = new Video(videoJson.optString("fid"), videoJson.optString("cid"), videoJson.optString("md5"), videoJson.optString("imgs"));
                                share.setItem(video);
                            }
                            JSONArray imagesSrc = data.optJSONArray("pictures");
                            if (imagesSrc != null && imagesSrc.length() > 0) {
                                JSONObject imgJson = imagesSrc.getJSONObject(0);
                                Image image = new Image();
                                // The url is stored as the description and the thumbnail as the
                                // caption.
                                image.setDescription(imgJson.optString("url"));
                                image.setCaption(imgJson.optString("thumbnail"));
                                share.setItem(image);
                            }
                            list.add(share);
                        }
                    }
                    response.setShares(list);
                }
                shares.add(response);
            }
            message.setShares(shares);
            return message;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Reads a single share whose fields, including videos and pictures, sit directly in the data
     * object rather than under a data key; the result always holds one group with one record and
     * count 1.
     */
    public static GroupShareMessage parseShare(String src) {
        try {
            GroupShareMessage message = new GroupShareMessage(src);
            List shares = new ArrayList();
            JSONObject body = new JSONObject(message.getBody().data);
            SharesResponse response = new SharesResponse(0, body.toString());
            // getString makes groupid required: a missing value throws JSONException, so the
            // method returns null.
            response.setGroupId(body.getString("groupid"));
            response.setCount(1);
            List list = new ArrayList();
            String userId = body.optString("username");
            Member member = new Member(userId);
            member.setAvatar(body.optString("usericon"));
            member.setNickname(body.optString("usernickname"));
            String shareId = body.optString("shareid");
            String time = body.optString("time");
            String groupId = body.optString("groupid");
            ShareRecord share = new ShareRecord(shareId, time, member, groupId);
            
            JSONArray videosSrc = body.optJSONArray("videos");
            if (videosSrc != null && videosSrc.length() > 0) {
                JSONObject videoJson = videosSrc.getJSONObject(0);
                Video video = new Video(videoJson.optString("fid"), videoJson.optString("cid"), videoJson.optString("md5"), videoJson.optString("imgs"));
                share.setItem(video);
            }
            JSONArray imagesSrc = body.optJSONArray("pictures");
            if (imagesSrc != null && imagesSrc.length() > 0) {
                JSONObject imgJson = imagesSrc.getJSONObject(0);
                Image image = new Image();
                image.setDescription(imgJson.optString("url"));
                image.setCaption(imgJson.optString("thumbnail"));
                share.setItem(image);
            }
            list.add(share);
            response.setShares(list);
            shares.add(response);
            
            message.setShares(shares);
            return message;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public void setShares(List shares) {
        this.shares = shares;
    }
    
}
