package com.df.ui.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.emoji.EmojiIcon;
import com.df.ui.im.prefs.PreferenceHelper;
import com.df.ui.im.util.ImageUtil;
import com.df.ui.im.util.NameFormatter;
import com.df.ui.util.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messages of a chat (a ChatProvider cursor whose columns are the projection given): mine on the
 * right, the others' on the left, in a group with the sender's name; emoticons drawn as pictures, a
 * picture message (<img src="..."/>, src a URL or the JPEG in Base64) as its picture. A received
 * message is marked read once shown. The list follows changes of the messages.
 */
class ChatAdapter extends CursorAdapter {

	private static final Pattern IMG = Pattern.compile("<img src=\"([^\"]*)\"");

	private final Context context;
	private final Handler handler = new Handler();
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	ChatAdapter(Context context, Cursor cursor, String[] projection) {
		super(context, cursor, true);
		this.context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final long id = cursor.getLong(cursor.getColumnIndex("_id"));
		boolean fromMe = cursor.getInt(cursor.getColumnIndex("from_me")) == 1;
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		((TextView) view.findViewById(R.id.chat_time)).setText(timeFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date")))));
		((LinearLayout) view.findViewById(R.id.chat_row)).setGravity(fromMe ? Gravity.RIGHT : Gravity.LEFT);
		view.findViewById(R.id.chat_bubble).setBackgroundResource(fromMe ? R.color.df_im_bubble_out : R.color.df_im_bubble_in);

		StaffInfo sender = fromMe ? null : sender(jid);
		TextView from = (TextView) view.findViewById(R.id.chat_from);
		from.setVisibility(!fromMe && jid != null && jid.indexOf('/') > 0 ? View.VISIBLE : View.GONE);
		from.setText(sender != null ? sender.getName() : alias(jid == null ? null : jid.substring(jid.indexOf('/') + 1)));

		ImageView leftHead = (ImageView) view.findViewById(R.id.chat_head_left);
		ImageView rightHead = (ImageView) view.findViewById(R.id.chat_head_right);
		leftHead.setVisibility(fromMe ? View.GONE : View.VISIBLE);
		rightHead.setVisibility(fromMe && PreferenceHelper.getBoolean(context, "show_my_head", true) ? View.VISIBLE : View.GONE);
		showHead(fromMe ? rightHead : leftHead, fromMe ? UserSession.getHeadIconUrl() : sender == null ? null : sender.getFaceUrl());

		TextView text = (TextView) view.findViewById(R.id.chat_text);
		ImageView picture = (ImageView) view.findViewById(R.id.chat_image);
		Matcher img = IMG.matcher(message == null ? "" : message);
		if (img.find()) {
			text.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			String src = img.group(1);
			if (src.startsWith("http") || src.startsWith("file:")) {
				ImageLoader.getInstance().displayImage(src, picture);
			} else {
				Bitmap bitmap = ImageUtil.decode(src);
				if (bitmap != null) {
					picture.setImageBitmap(bitmap);
				} else {
					picture.setImageResource(R.drawable.default_error);
				}
			}
		} else {
			picture.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(EmojiIcon.toSpannable(context, message == null ? "" : message));
		}

		int readColumn = cursor.getColumnIndex("read");
		if (!fromMe && readColumn >= 0 && cursor.getInt(readColumn) == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put("read", 1);
					context().getContentResolver().update(ChatProvider.CONTENT_URI, values, "_id = ? AND read = 0",
							new String[] { String.valueOf(id) });
				}
			});
		}
	}

	private Context context() {
		return context;
	}

	/** The sender of a received message: a chat partner's JID is <member id>@host, a group message's room/<member id>@host. */
	private StaffInfo sender(String jid) {
		if (jid == null) {
			return null;
		}
		String user = jid.substring(jid.indexOf('/') + 1);
		int at = user.indexOf('@');
		try {
			return StaffHelper.getStaff(context, Integer.parseInt(at < 0 ? user : user.substring(0, at)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A colleague's name from the chat roster, else the user part of the JID. */
	private String alias(String user) {
		String alias = RecentChatAdapter.alias(context, String.valueOf(user));
		return alias != null ? alias : NameFormatter.format(user);
	}

	private static void showHead(ImageView head, String url) {
		if (head.getVisibility() != View.VISIBLE) {
			return;
		}
		if (url == null || url.length() == 0) {
			head.setImageResource(R.drawable.head_default);
		} else {
			ImageLoader.getInstance().displayImage(url, head);
		}
	}
}
