/*
 * Turns a group-detail reply into a ShareGroup: on success the "data" string is parsed again as
 * JSON, and its fields, members and times are copied in. A missing groupid, or a member without
 * phonenum, throws JSONException, so the whole reply becomes WRONG_CODE with no group. When the
 * code is not 0 the group stays null.
 */
package com.ixraren.libra.api;

import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailResponse extends BaseResponse {
    private ShareGroup group;

    public GroupDetailResponse(int code, String data) {
        super(code, data);
    }

    public static GroupDetailResponse parseGroupDetail(String text) {
        GroupDetailResponse response;
        try {
            JSONObject json = new JSONObject(text);
            int code = json.optInt("err", -1);
            response = new GroupDetailResponse(code, json.getString("data"));
            if (response.isSuccess()) {
                JSONObject data = new JSONObject(json.getString("data"));
                ShareGroup group = new ShareGroup(data.getString("groupid"));
                // optString yields an empty string for an absent key, so each absent field is
                // stored as empty.
                String string = data.optString("groupname");
                if (string != null) {
                    group.setSubtitle(string);
                }
                string = data.optString("picurl");
                if (string != null) {
                    group.setCoverUrl(string);
                }
                string = data.optString("desc");
                if (string != null) {
                    group.setDescription(string);
                }
                string = data.optString("location");
                if (string != null) {
                    group.setLocation(string);
                }
                string = data.optString("locationname");
                if (string != null) {
                    group.setLocationName(string);
                }
                JSONArray members = data.optJSONArray("members");
                if (members != null) {
                    for (int i = 0; i < members.length(); i++) {
                        // An element that is not an object throws, and that discards the whole
                        // group.
                        JSONObject m = members.getJSONObject(i);
                        // phonenum is required here, and username becomes the nickname;
                        // GroupInfoResponse instead treats phonenum as optional.
                        Member member = new Member(m.getString("phonenum"));
                        string = m.optString("username");
                        member.setNickname(string);
                        group.addMember(member);
                    }
                }
                string = data.optString("extend");
                if (string != null) {
                    group.setDetail(string);
                }
                string = data.optString("createtime");
                // Both times are passed to DateUtils.parseTime even when the key was absent and
                // the string is empty.
                group.setCreateTime(DateUtils.parseTime(string));
                string = data.optString("updatetime");
                group.setUpdateTime(DateUtils.parseTime(string));
                // Attached only on success, so getGroup returns null after any failure.
                response.setGroup(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new GroupDetailResponse(BaseResponse.WRONG_CODE, "");
        }
        return response;
    }

    public ShareGroup getGroup() {
        return group;
    }

    public void setGroup(ShareGroup group) {
        this.group = group;
    }
}
