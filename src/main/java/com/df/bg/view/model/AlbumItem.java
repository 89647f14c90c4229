package com.df.bg.view.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An album of the phone's images: its name, image count, folder, first image's thumbnail and its
 * images ("id&path" strings).
 */
public class AlbumItem {

	public String name;
	public String count;
	public String path;
	public Bitmap thumbnail;
	public List images;
}
