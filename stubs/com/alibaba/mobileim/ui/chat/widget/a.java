// Stand-in for the OpenIM SDK's chat-panel settings (a class the SDK ships under the obfuscated name "a"): the ids
// of the kit's own chat-panel items to show (a) and to hide (b). The stand-in chat screen has no items of its own
// (only the app's reply-bar items), so there is nothing to show or hide.
package com.alibaba.mobileim.ui.chat.widget;

import java.util.List;

public class a {

	public static void a(List<Long> items) {
	}

	public static void b(List<Long> items) {
	}
}
