/*
 * Abstract, serializable grouping with a title, subtitle, icon URL, detail text and a running
 * count. Subclasses supply the size, the last-update time and the icon drawable.
 */
package com.ixraren.libra.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public abstract class Category implements Serializable
{

	protected String title;

	protected String subtitle;

	protected String iconUrl;

	protected String detail;

	protected int count = 0;

	public abstract int getSize();

	public abstract long getLastUpdate();

	public abstract Drawable getIcon(Context context);

	/**
	 * The base version ignores the context and returns the stored icon URL, which is the same
	 * value getIconUrl returns.
	 */
	public String getIconUrlFor(Context context)
	{
		return iconUrl;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * Adds to the stored count instead of replacing it. Starting from the default 0, addCount(3)
	 * and then addCount(2) leave 5.
	 */
	public void addCount(int count)
	{
		this.count += count;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * Returns this so calls can be chained, as setIconUrl also allows.
	 */
	public Category setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
		return this;
	}


	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public Category setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
		return this;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public int getCount()
	{
		return count;
	}
}
