package com.df.ui.album.uploadimgs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the phone's images: its name and the paths of its images.
 */
public class FileTraversal implements Parcelable {

	public String folderName;
	public List imagePaths = new ArrayList();

	public static final Parcelable.Creator CREATOR = new FileTraversalCreator();

	public int describeContents() {
		return 0;
	}

	/** The name, then the paths; FileTraversalCreator reads them back in the same order. */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(folderName);
		parcel.writeList(imagePaths);
	}
}
