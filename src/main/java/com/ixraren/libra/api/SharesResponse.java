/*
 * Turns one page of a group's shares into ShareRecord objects, and keeps the reported group id and
 * count. Each record is built from the sharer's fields, its share id, time and group id, plus at
 * most one video and one picture, each taken from the first element of its array. The list is set
 * only when the code is 0 and a "shares" array is present, so otherwise getShares returns null.
 * Any malformed element turns the whole page into WRONG_CODE.
 */
package com.ixraren.libra.api;

import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharesResponse extends BaseResponse {
    private String groupId;
    private int count;
    /**
     * Raw list holding ShareRecord objects; it is null unless a successful reply held a "shares"
     * array.
     */
    private List shares;

    public SharesResponse(int code, String data) {
        super(code, data);
    }

    public static SharesResponse parseShares(String text) {
        SharesResponse response;
        try {
            JSONObject json = new JSONObject(text);
            int code = json.optInt("err", -1);
            String data = json.optString("data");
            response = new SharesResponse(code, data);
            if (code == BaseResponse.CORRECT_CODE) {
                JSONObject d = new JSONObject(data);
                String groupId = d.optString("groupid");
                response.setGroupId(groupId);
                // count is taken as the server reports it (0 when absent), not computed from the
                // list.
                int count = d.optInt("count");
                response.setCount(count);
                JSONArray shares = d.optJSONArray("shares");
                if (shares != null) {
                    List list = new ArrayList();
                    for (int i = 0; i < shares.length(); i++) {
                        // An element that is not an object throws, and that discards the whole
                        // page.
                        JSONObject share = shares.getJSONObject(i);
                        // The username field becomes the member id, while usericon and
                        // usernickname become avatar and nickname.
                        String userId = share.optString("username");
                        Member member = new Member(userId);
                        String userIcon = share.optString("usericon");
                        member.setAvatar(userIcon);
                        String nickName = share.optString("usernickname");
                        member.setNickname(nickName);
                        String shareId = share.optString("shareid");
                        // time is kept as the raw string; the group parsers, by contrast, convert
                        // their times with DateUtils.
                        String time = share.optString("time");
                        String shareGroupId = share.optString("groupid");
                        ShareRecord shareRecord = new ShareRecord(shareId, time, member, shareGroupId);
                        JSONArray videosList = share.optJSONArray("videos");
                        // Only the first video is read, and any further entries are ignored.
                        if (videosList != null && videosList.length() > 0) {
                            JSONObject videos = videosList.getJSONObject(0);
                            Video video = new Video();
                            String vUrl = videos.optString("url");
                            video.setDescription(vUrl);
                            long duration = videos.optLong("duration");
                            video.setDuration2(duration);
                            String coverUrl = videos.optString("image_cover_url");
                            video.setShareUrl(coverUrl);
                            shareRecord.setItem(video);
                        }
                        JSONArray picturesList = share.optJSONArray("pictures");
                        // The picture is handled after the video, so a share carrying both calls
                        // setItem with the image last.
                        if (picturesList != null && picturesList.length() > 0) {
                            JSONObject pictures = picturesList.getJSONObject(0);
                            Image image = new Image();
                            String imgUrl = pictures.optString("url");
                            image.setDescription(imgUrl);
                            // url is stored as the description and thumbnail as the caption;
                            // buildPictureMessage reads the description back as url.
                            String origUrl = pictures.optString("thumbnail");
                            image.setCaption(origUrl);
                            shareRecord.setItem(image);
                        }
                        list.add(shareRecord);
                    }
                    response.setShares(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new SharesResponse(BaseResponse.WRONG_CODE, "");
        }
        return response;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShares(List shares) {
        this.shares = shares;
    }

    public List getShares() {
        return shares;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
