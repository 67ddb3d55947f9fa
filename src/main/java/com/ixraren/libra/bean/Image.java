/*
 * Image is the picture kind of MediaItem. It is written into a Parcel field by field and rebuilt
 * by ImageCreator through CREATOR. The three-argument constructor fills the inherited fields from
 * a file path and a timestamp. The caption is the only field Image adds, and it is written last in
 * the parcel.
 */
package com.ixraren.libra.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixraren.libra.model.MediaItem;

import java.io.File;
import java.io.Serializable;

public final class Image extends MediaItem implements Serializable {

    public static final Parcelable.Creator CREATOR = new ImageCreator();
    String caption;

    public Image() {
    }

    public Image(int state, String name, long creationTime) {
        this.state = state;
        this.name = name;
        // addedTime gets the byte length of the file at name, which is 0 if the file does not
        // exist. duration gets the creation time.
        addedTime = new File(name).length();
        duration = creationTime;
        title = DateFormat.format("yyyy MM/dd", creationTime).toString();
    }

    @Override
    public int getType() {
        // Type 1 is the value ShareGroup uses to choose the pictures label.
        return 1;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public long getAddedTime() {
        return addedTime;
    }

    public String getThumbnailUrl() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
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
        parcel.writeString(caption);
    }
}
