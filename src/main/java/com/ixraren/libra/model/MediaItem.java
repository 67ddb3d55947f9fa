/*
 * Abstract media entry that holds public fields for title, name, path, size, duration, added time,
 * URL, description, thumbnail, a state code, progress, list position and a selection flag, with
 * getters and setters over them. Subclasses define the type code and whether the item can be
 * played. Validity depends only on the state code.
 */
package com.ixraren.libra.model;

import android.content.Context;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class MediaItem implements Parcelable, Serializable
{
	public static final Creator CREATOR = null;

	public String title;
	public String name;
	public String path;

	public long fileSize;
	public long duration;
	public long addedTime;

	public String url;
	public String description;
	public String thumbnail;

	/**
	 * isValid reads this field. A new item starts at 0, which isValid treats as invalid until
	 * setState changes it. For example, -2 is invalid, -1 is valid and 5 is valid.
	 */
	public int state;
	public int progress;

	public int position;
	public boolean selected;

	/**
	 * Returns null unless a subclass overrides it, so callers must handle a null label.
	 */
	public String getLabel(Context context)
	{
		return null;
	}

	public abstract int getType();

	// States of -1 and above, except 0, count as valid
	public boolean isValid()
	{
		return this.state > -2 && this.state != 0;
	}

	public abstract boolean isPlayable();

	public long getAddedTime()
	{
		return addedTime;
	}


	public int getState()
	{
		return state;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no special objects such as file descriptors are flattened, so no
		// Parcelable content flags are set.
		return 0;
	}


	public void setState(int state)
	{
		this.state = state;
	}

	public String getTitle()
	{
		return title;
	}

	public String getName()
	{
		return name;
	}

	public long getDuration()
	{
		return duration;
	}

	public int getPosition()
	{
		return position;
	}

	public int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}


	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
