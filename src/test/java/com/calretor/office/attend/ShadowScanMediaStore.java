package com.calretor.office.attend;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * Test-only MediaStore: Android scans a camera intent's file output through the media provider (apps targeting
 * SDK below 30), which the host lacks; the scan answers the file's own uri here.
 */
@Implements(MediaStore.class)
public class ShadowScanMediaStore extends ShadowMediaStore {
	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}
