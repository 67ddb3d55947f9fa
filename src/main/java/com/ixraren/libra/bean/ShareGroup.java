/*
 * ShareGroup is a Category for a shared group whose title holds the group id, built from the
 * server's group-list JSON by parseGroups. It keeps a list of members and a list of ShareRecord
 * entries that callers fill, insert into and reconcile with mergeRecord. getLatestKey and
 * getIconUrlFor both read from the front of the records list. Equality between groups rests on the
 * title alone.
 */
package com.ixraren.libra.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixraren.libra.R;
import com.ixraren.libra.model.Category;
import com.ixraren.libra.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareGroup extends Category {

    private String coverUrl;
    private String description;
    private String location;
    private long createTime;
    private long updateTime;
    private String locationName;
    private List records;
    private List members;

    public ShareGroup(String id) {
        // The id is stored in title, which is the field equals compares.
        title = id;
        records = new ArrayList();
        members = new ArrayList();
    }

    /**
     * Joins the sharer name, the shared string, the count and the pictures or videos string with
     * no separators; type 1 picks pictures and any other type picks videos, so size 1 with type 2
     * ends in the videos string.
     */
    private String formatSharedLabel(Context context, Member sharer, int size, int type) {
        if (type == 1)
            return String.format("%s%s%d%s", sharer.getName(), context.getResources().getString(R.string.shared), size, context.getResources().getString(R.string.pictures));
        else
            return String.format("%s%s%d%s", sharer.getName(), context.getResources().getString(R.string.shared), size, context.getResources().getString(R.string.videos));
    }

    public static List parseGroups(String response) {
        List groups;
        try {
            JSONObject json = new JSONObject(response);
            // Any err other than 0 yields null rather than an empty list.
            if (json.getInt("err") == 0) {
                JSONObject data = json.getJSONObject("data");
                int count = data.getInt("count");
                JSONArray array = data.getJSONArray("groups");
                groups = new ArrayList();
                // The loop uses count, not the array length; if count is larger than the number of
                // entries, getJSONObject throws and the whole result becomes null.
                for (int i = 0; i < count; i++) {
                    JSONObject jo = array.getJSONObject(i);
                    // groupid is required, and when it is missing the JSONException handler also
                    // turns the result into null.
                    ShareGroup group = new ShareGroup(jo.getString("groupid"));
                    String name = jo.optString("groupname");
                    if (name != null)
                        group.setSubtitle(name);
                    String picUrl = jo.optString("picurl");
                    if (picUrl != null)
                        group.setCoverUrl(picUrl);
                    String description = jo.optString("desc");
                    if (description != null)
                        group.setDescription(description);
                    String location = jo.optString("location");
                    if (location != null)
                        group.setLocation(location);
                    String locationName = jo.optString("locationname");
                    if (locationName != null)
                        group.setLocationName(locationName);
                    // Members arrive as plain id strings, so each Member starts without a
                    // nickname.
                    JSONArray ja = jo.optJSONArray("members");
                    if (ja != null) {
                        for (int j = 0; j < ja.length(); j++)
                            group.addMember(new Member(ja.getString(j)));
                    }
                    String extend = jo.optString("extend");
                    if (extend != null)
                        group.setDetail(extend);
                    group.setCreateTime(DateUtils.parseTime(jo.optString("createtime")));
                    group.setUpdateTime(DateUtils.parseTime(jo.optString("updatetime")));
                    groups.add(group);
                }

            } else {
                groups = null;
            }
        } catch (JSONException e) {
            groups = null;
            e.printStackTrace();
        }
        return groups;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.member_icon);
    }

    public Member getMember(int position) {
        return (Member) members.get(position);
    }

    public void insertRecord(int position, ShareRecord record) {
        // position indexes records directly, so 0 puts the record at the front, where getLatestKey
        // and getIconUrlFor look first.
        records.add(position, record);
    }

    public void setCreateTime(long time) {
        createTime = time;
    }

    public void addMember(Member member) {
        members.add(member);
    }

    /**
     * Scans records in list order and returns true at the first hit. A placeholder with key "-1"
     * and the same item description takes record's key, and a record with an equal key counts as a
     * match. For example, holding keys "-1" and "7", merging key "9" with the placeholder's
     * description rewrites "-1" to "9", while merging key "7" just returns true. False means
     * nothing in records matched.
     */
    public boolean mergeRecord(ShareRecord record) {
        ShareRecord r;
        for (Object object : records) {
            r = (ShareRecord) object;
            if (r.getKey().equals("-1") && record.getItem().getDescription().equals(r.getItem().getDescription())) {
                r.setKey(record.getKey());
                return true;
            }
            if (record.getKey().equals(r.getKey()))
                return true;
        }
        return false;
    }

    @Override
    public long getLastUpdate() {
        return updateTime;
    }

    @Override
    public String getIconUrlFor(Context context) {
        String label;
        // When the check on iconUrl passes, the label describes the newest record (records are kept
        // newest first) with a count of 1, or the create-group string when there are no records.
        // Otherwise iconUrl is returned unchanged.
        if (org.apache.http.util.TextUtils.isEmpty(iconUrl)) {
            if (records != null && records.size() > 0) {
                ShareRecord record = (ShareRecord) records.get(0);
                label = formatSharedLabel(context, record.getSharer(), 1, record.getItem().getType());
            } else {
                label = context.getResources().getString(R.string.create_group);
            }
        } else {
            label = iconUrl;
        }
        return label;
    }

    public void setUpdateTime(long updateTimeString) {
        updateTime = updateTimeString;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMemberCount() {
        return members.size();
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List getMembers() {
        return members;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List getRecords() {
        return records;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Skips placeholder records keyed "-1" and returns the first real key from the front, or "0"
     * when there are no records or only placeholders; for example, keys "-1", "12", "10" give
     * "12".
     */
    public String getLatestKey() {
        if (records == null || records.size() == 0)
            return "0";
        for (int i = 0; i < records.size(); i++) {
            if (!((ShareRecord) records.get(i)).getKey().equals("-1"))
                return ((ShareRecord) records.get(i)).getKey();
        }
        return "0";
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void setMembers(List members) {
        this.members = members;
    }

    @Override
    public boolean equals(Object o) {
        // Only the title, which is the group id, is compared; other fields may differ.
        if (o instanceof ShareGroup)
            return ((ShareGroup) o).getTitle().equals(title);
        return false;
    }
}
