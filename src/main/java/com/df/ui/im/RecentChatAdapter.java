package com.df.ui.im;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.db.RosterProvider;
import com.df.ui.im.emoji.EmojiIcon;
import com.df.ui.im.util.NameFormatter;
import com.df.ui.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recent conversations of the signed-in user (ChatProvider.RECENT_URI), newest first: the
 * partner's or group's name, the last message ("[图片]" for a picture), its time and the number of
 * unread messages.
 */
class RecentChatAdapter extends BaseAdapter {

	/** One conversation: jid_ its JID, type 0 chat / 1 group. */
	static class Conversation {
		String jid;
		int type;
		String name;
		String message;
		long date;
		int unread;
	}

	private final Context context;
	private List<Conversation> items = new ArrayList<Conversation>();
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	RecentChatAdapter(Context context) {
		this.context = context;
	}

	/** Reads the conversations (any thread). */
	List<Conversation> load() {
		List<Conversation> list = new ArrayList<Conversation>();
		Cursor cursor = context.getContentResolver().query(ChatProvider.RECENT_URI, null, null,
				new String[] { String.valueOf(UserSession.getUserId()) }, null);
		try {
			while (cursor.moveToNext()) {
				Conversation c = new Conversation();
				c.jid = cursor.getString(cursor.getColumnIndex("jid_"));
				c.type = cursor.getInt(cursor.getColumnIndex("type"));
				c.message = cursor.getString(cursor.getColumnIndex("message"));
				c.date = cursor.getLong(cursor.getColumnIndex("date"));
				c.unread = cursor.getInt(cursor.getColumnIndex("unread"));
				c.name = cursor.getString(cursor.getColumnIndex("name"));
				if (c.type == 0) {
					String alias = alias(context, c.jid);
					if (alias != null) {
						c.name = alias;
					}
				}
				if (c.name == null || c.name.length() == 0) {
					c.name = NameFormatter.format(c.jid);
				}
				list.add(c);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** A colleague's name from the chat roster, null when the roster has none. */
	static String alias(Context context, String jid) {
		Cursor cursor = context.getContentResolver().query(RosterProvider.CONTENT_URI, new String[] { "alias" }, "jid = ?",
				new String[] { jid }, null);
		try {
			return cursor.moveToFirst() && cursor.getString(0) != null && cursor.getString(0).length() > 0 ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	void setItems(List<Conversation> list) {
		items = list;
		notifyDataSetChanged();
	}

	void refresh() {
		setItems(load());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Conversation getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.recent_chat_item, parent, false);
		Conversation c = items.get(position);
		((TextView) view.findViewById(R.id.recent_name)).setText(c.name);
		((TextView) view.findViewById(R.id.recent_msg)).setText(c.message != null && c.message.startsWith("<img") ? "[图片]"
				: EmojiIcon.toSpannable(context, c.message == null ? "" : c.message));
		((TextView) view.findViewById(R.id.recent_time)).setText(timeFormat.format(new Date(c.date)));
		TextView unread = (TextView) view.findViewById(R.id.recent_unread);
		unread.setText(String.valueOf(c.unread));
		unread.setVisibility(c.unread > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
