/*
 * Member identifies a user by id plus an optional nickname and turns them into a name for display.
 * getName prefers the nickname, and getDisplayName compares that name with the signed-in account
 * and then looks the id up in the application's contacts.
 */
package com.ixraren.libra.bean;

import android.content.Context;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;

import java.io.Serializable;

public class Member implements Serializable {

    private String userId;
    private String nickname;
    private String avatar;
    private int role;

    public Member(String userId) {
        this.userId = userId;
    }

    public static Member fromCurrentUser() {
        // An account must be present, because its id and nickname are read with no null check.
        UserSession account = UApplication.getInstance().getAccount();
        Member member = new Member(account.getUserId());
        member.setNickname(account.getNickname());
        return member;
    }

    /**
     * Returns the "me" string when the current account's id or nickname equals this member's name.
     * Otherwise, and with no account, it uses the contact name for userId, falling back to the
     * name.
     */
    public String getDisplayName(Context context) {
        String name = getName();
        UserSession session = UApplication.getInstance().getAccount();
        String ret = null;
        if (session != null && (session.getUserId().equals(name) ||
                session.getNickname().equals(name))) {
            ret = context.getResources().getString(R.string.me);
        } else {
            // The lookup key is userId, even when the fallback shown is the nickname.
            ret = UApplication.getInstance().getContacts().getValueByKey(userId);
            if (ret == null)
                ret = name;
        }
        return ret;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        // A null or empty nickname falls back to userId, so a member built only from an id shows
        // that id.
        return org.apache.http.util.TextUtils.isEmpty(nickname) ? userId : nickname;
    }

    public int getRole() {
        return role;
    }
}
