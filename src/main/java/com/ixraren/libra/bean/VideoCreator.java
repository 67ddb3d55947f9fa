/*
 * Rebuilds a Video from a Parcel in the exact field order of Video.writeToParcel, while
 * createFromParcel and newArray forward to the typed helpers.
 */
package com.ixraren.libra.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCreator implements Parcelable.Creator {

    public Video readVideo(Parcel parcel) {
        // Fields are assigned directly, because the no-argument constructor sets nothing.
        Video video = new Video();
        video.state = parcel.readInt();
        video.path = parcel.readString();
        video.name = parcel.readString();
        video.title = parcel.readString();
        video.duration = parcel.readLong();
        video.fileSize = parcel.readLong();
        video.addedTime = parcel.readLong();
        video.position = parcel.readInt();
        video.progress = parcel.readInt();
        // Only 1 restores selected as true; any other int reads as false.
        if (parcel.readInt() == 1)
            video.selected = true;
        else
            video.selected = false;
        video.thumbnail = parcel.readString();
        video.description = parcel.readString();
        video.url = parcel.readString();
        // duration2 and shareUrl follow url here, whereas Image instead ends with caption.
        video.duration2 = parcel.readLong();
        video.shareUrl = parcel.readString();
        return video;
    }

    public Video[] newVideoArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readVideo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }
}
