package com.df.ui.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The row of the df colleague, unit, group, notice and bookmark lists (layout df_contact_row):
 * a picture (hidden without a picture address), a title, a line of text and a time.
 */
public class ListRow {

	/** The row to fill: convertView when the list gives one back, else a new one. */
	public static View bind(Context context, View convertView, String picture, String title, String text, String time) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_contact_row, null);
		ImageView head = (ImageView) row.findViewById(R.id.df_row_head);
		if (picture == null) {
			head.setVisibility(View.GONE);
		} else {
			head.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(picture, head, ImageOptions.headIconOptions);
		}
		((TextView) row.findViewById(R.id.df_row_title)).setText(title);
		((TextView) row.findViewById(R.id.df_row_text)).setText(text);
		((TextView) row.findViewById(R.id.df_row_time)).setText(time);
		row.findViewById(R.id.df_row_letter).setVisibility(View.GONE);
		row.findViewById(R.id.df_row_action1).setVisibility(View.GONE);
		row.findViewById(R.id.df_row_action2).setVisibility(View.GONE);
		return row;
	}

	/** Shows an index letter over the row. */
	public static void letter(View row, String letter) {
		TextView view = (TextView) row.findViewById(R.id.df_row_letter);
		view.setText(letter);
		view.setVisibility(View.VISIBLE);
	}

	/** Shows one of the row's two buttons (1 or 2) with a text and what a tap does. */
	public static void action(View row, int which, String text, View.OnClickListener listener) {
		TextView view = (TextView) row.findViewById(which == 1 ? R.id.df_row_action1 : R.id.df_row_action2);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(listener);
	}
}
