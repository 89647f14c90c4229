package com.df.ui.group;

/**
 * 图片: the group's pictures.
 */
public class ImageFragment extends GroupSpaceFragment {

	@Override
	String kind() {
		return "image";
	}
}
