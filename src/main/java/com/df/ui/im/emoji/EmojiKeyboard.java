package com.df.ui.im.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The emoticon panel under a chat's input: a grid of every emoticon; a tap hands it to the listener.
 */
public class EmojiKeyboard extends LinearLayout {

	public interface EmojiInputListener {
		void emoji(int iconId, EmojiIcon icon);
	}

	private EmojiInputListener listener;

	public EmojiKeyboard(Context context) {
		super(context);
		init(context);
	}

	public EmojiKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		final List<EmojiIcon> icons = EmojiIcon.all();
		final int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return icons.size();
			}

			@Override
			public Object getItem(int position) {
				return icons.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
				view.setLayoutParams(new GridView.LayoutParams(size, size));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setPadding(size / 6, size / 6, size / 6, size / 6);
				view.setImageResource(icons.get(position).getResId());
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					EmojiIcon icon = icons.get(position);
					listener.emoji(icon.getResId(), icon);
				}
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setEmojiListener(EmojiInputListener emojiListener) {
		listener = emojiListener;
	}

	public void setEmojiSelectListener(EmojiInputListener emojiListener) {
		listener = emojiListener;
	}
}
