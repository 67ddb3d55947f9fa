/*
 * Video is the MediaItem kind for clips, type 2, with an extra length value in duration2 and a
 * share URL. Instances are built by the five-argument constructor, by the four-argument one that
 * sets state to -2, or from a Parcel through VideoCreator, whose read order mirrors writeToParcel.
 */
package com.ixraren.libra.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixraren.libra.R;
import com.ixraren.libra.model.MediaItem;

import java.io.Serializable;

public final class Video extends MediaItem implements Serializable {

    public static final Parcelable.Creator CREATOR = new VideoCreator();
    long duration2;
    String shareUrl;

    public Video() {
    }

    public Video(int state, String thumb, String path, long duration, long created) {
        this.state = state;
        // The arguments go into inherited fields: url gets thumb, name gets path, duration2 gets
        // the clip length, and duration gets the creation time, which also yields the title.
        url = thumb;
        name = path;
        duration2 = duration;
        this.duration = created;
        title = DateFormat.format("yyyy MM/dd", created).toString();
    }

    public Video(String name, String message, String url, String shareUrl) {
        state = -2;
        this.shareUrl = shareUrl;
    }

    /**
     * Divides by 1000 to get whole seconds and zero-pads the minutes and seconds: 125000 becomes
     * 125 s, which is 2 min 5 s, giving "02:05". Minutes are not folded into hours, so 3600000
     * gives "60:00".
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000L;
        long minutes = seconds / 60L;
        seconds %= 60L;
        String timeStr = null;
        String secondStr = null;
        if (minutes == 0L) {
            timeStr = "00";
        } else {
            if (minutes < 10L)
                timeStr = "0" + minutes;
            else
                timeStr = String.valueOf(minutes);
        }
        if (seconds < 10L)
            secondStr = "0" + seconds;
        else
            secondStr = String.valueOf(seconds);
        timeStr = timeStr + ":" + secondStr;
        return timeStr;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getLabel(Context context) {
        return context.getResources().getString(R.string.video_not_shareable_info);
    }

    public void setDuration2(long duration2) {
        this.duration2 = duration2;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public boolean isPlayable() {
        return duration2 <= 300000000L;
    }

    public long getDuration2() {
        return duration2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(state);
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeLong(duration);
        parcel.writeLong(fileSize);
        parcel.writeLong(addedTime);
        parcel.writeInt(position);
        parcel.writeInt(progress);
        if (selected)
            parcel.writeInt(1);
        else
            parcel.writeInt(0);
        parcel.writeString(thumbnail);
        parcel.writeString(description);
        parcel.writeString(url);
        parcel.writeLong(duration2);
        parcel.writeString(shareUrl);
    }
}
