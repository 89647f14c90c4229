// Stand-in for the OpenIM SDK's ResourceLoader: the id of a resource by type and name (the SDK's screens look their
// resources up this way; the app ships them).
package com.alibaba.mobileim.utility;

import android.content.Context;

public class ResourceLoader {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
