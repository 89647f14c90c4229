package com.df.ui.album.uploadimgs;

import android.widget.CheckBox;

/**
 * Told when an image of the grid is ticked or unticked.
 */
public interface SelectListener {
	void onSelected(CheckBox checkBox, int position, String path, boolean checked);
}
