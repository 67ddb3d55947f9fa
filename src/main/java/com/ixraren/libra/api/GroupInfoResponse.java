/*
 * Turns a group-info reply into a ShareGroup, the same way GroupDetailResponse does but with other
 * required fields. Here groupid, groupname, createtime and updatetime must all be present, or the
 * reply becomes WRONG_CODE. Cover, description, location, location name, extend and member phone
 * numbers may be missing. The group is attached only when "err" is 0.
 */
package com.ixraren.libra.api;

import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoResponse extends BaseResponse {
    private ShareGroup group;

    public GroupInfoResponse(int code, String data) {
        super(code, data);
    }

    public static GroupInfoResponse parseGroupInfo(String data) {
        GroupInfoResponse response;
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("err", -1);
            response = new GroupInfoResponse(code, json.getString("data"));
            if (response.isSuccess()) {
                JSONObject group = new JSONObject(json.getString("data"));
                String groupId = group.getString("groupid");
                ShareGroup shareGroup = new ShareGroup(groupId);
                // getString makes groupname mandatory, and both timestamps below are mandatory in
                // the same way.
                String groupName = group.getString("groupname");
                shareGroup.setSubtitle(groupName);
                long createTime = DateUtils.parseTime(group.getString("createtime"));
                shareGroup.setCreateTime(createTime);
                long updateTime = DateUtils.parseTime(group.getString("updatetime"));
                shareGroup.setUpdateTime(updateTime);
                // Each optional field is stored as an empty string when absent, since optString
                // never gives null here.
                String pic = group.optString("picurl");
                shareGroup.setCoverUrl(pic);
                String desc = group.optString("desc");
                shareGroup.setDescription(desc);
                String location = group.optString("location");
                shareGroup.setLocation(location);
                String locationName = group.optString("locationname");
                shareGroup.setLocationName(locationName);
                String extend = group.optString("extend");
                shareGroup.setDetail(extend);
                JSONArray members = group.optJSONArray("members");
                if (members != null) {
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject ms = members.getJSONObject(i);
                        // phonenum is optional here, so a member can be created with an empty id.
                        // Such a member does not fail the parse.
                        String phone = ms.optString("phonenum");
                        Member member = new Member(phone);
                        String name = ms.optString("username");
                        member.setNickname(name);
                        shareGroup.addMember(member);
                    }
                }
                // Left unset on failure, so getGroup returns null.
                response.setGroup(shareGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = new GroupInfoResponse(BaseResponse.WRONG_CODE, "");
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
