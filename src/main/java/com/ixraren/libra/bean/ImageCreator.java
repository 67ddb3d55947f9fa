/*
 * Rebuilds an Image from a Parcel by reading the fields in the same order that Image.writeToParcel
 * writes them, while createFromParcel and newArray forward to the typed helpers.
 */
package com.ixraren.libra.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator {

    public Image readImage(Parcel parcel) {
        Image image = new Image();
        image.state = parcel.readInt();
        image.path = parcel.readString();
        image.name = parcel.readString();
        image.title = parcel.readString();
        image.duration = parcel.readLong();
        image.fileSize = parcel.readLong();
        image.addedTime = parcel.readLong();
        image.position = parcel.readInt();
        image.progress = parcel.readInt();
        // The selected flag travels as an int, so only 1 maps back to true.
        if (parcel.readInt() == 1)
            image.selected = true;
        else
            image.selected = false;
        image.thumbnail = parcel.readString();
        image.description = parcel.readString();
        image.url = parcel.readString();
        // Caption comes last, matching where writeToParcel puts it.
        image.caption = parcel.readString();
        return image;
    }

    public Image[] newImageArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readImage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newImageArray(size);
    }
}
