package com.df.ui.album.uploadimgs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a FileTraversal back in the order FileTraversal.writeToParcel wrote it.
 */
final class FileTraversalCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		FileTraversal folder = new FileTraversal();
		folder.folderName = parcel.readString();
		parcel.readList(folder.imagePaths, String.class.getClassLoader());
		return folder;
	}

	public Object[] newArray(int size) {
		return new FileTraversal[size];
	}
}
