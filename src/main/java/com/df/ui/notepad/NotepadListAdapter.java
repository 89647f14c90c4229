package com.df.ui.notepad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.NotepadInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * Note rows: the title (共享 when shared), the creator and time, the text.
 */
public class NotepadListAdapter extends BaseListAdapter {

	public NotepadListAdapter(Context context, List notes) {
		super(context, notes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		NotepadInfo note = (NotepadInfo) getItem(position);
		((TextView) row.findViewById(R.id.df_item_title)).setText(note.getTitle());
		((TextView) row.findViewById(R.id.df_item_status)).setText(note.getStatus() != 0 ? "共享" : "");
		String creator = note.getCategory() == null ? "" : note.getCategory().getName();
		((TextView) row.findViewById(R.id.df_item_info)).setText(creator + "  " + DateFormatter.format(note.getContent()));
		((TextView) row.findViewById(R.id.df_item_detail)).setText(note.getUpdateTime());
		return row;
	}
}
