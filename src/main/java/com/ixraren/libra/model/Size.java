/*
 * Mutable pair of integer width and height, held in public fields.
 */
package com.ixraren.libra.model;

public class Size
{
	public int width;
	public int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
