package com.df.ui.document;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.DocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of folders and documents (DocInfo): the type icon, the name (with the extension), and
 * under it the creator and the update time. The list is the caller's, which a loader thread may
 * change; the rows show it as it was at the last notifyDataSetChanged (on the main thread), so the
 * ListView never sees a count it was not told of. selectedPosition is kept as the callers pass it.
 */
public class DocListAdapter extends BaseAdapter {

	private final Context context;
	private final List docs;
	private final List shown = new ArrayList();
	final int selectedPosition;

	public DocListAdapter(Context context, List docs, int selectedPosition) {
		this.context = context;
		this.docs = docs;
		this.selectedPosition = selectedPosition;
		shown.addAll(docs);
	}

	@Override
	public void notifyDataSetChanged() {
		shown.clear();
		shown.addAll(docs);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int padding = (int) (10 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			TextView name = new TextView(context);
			name.setTextSize(16);
			name.setSingleLine(true);
			texts.addView(name);
			TextView info = new TextView(context);
			info.setTextSize(12);
			texts.addView(info);
			row.addView(texts);
		}
		DocInfo doc = (DocInfo) shown.get(position);
		((ImageView) row.getChildAt(0)).setImageResource(iconOf(doc));
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(doc.getDocType() == 1 ? doc.getName() + doc.getExtension() : doc.getName());
		String creator = doc.getCreator() == null ? "" : doc.getCreator().getName();
		((TextView) texts.getChildAt(1)).setText(creator + "  " + doc.getUpdateTime());
		return row;
	}

	/** The folder icon, or the file icon of the document's extension. */
	static int iconOf(DocInfo doc) {
		if (doc.getDocType() != 1) {
			return R.drawable.df_doc_folder;
		}
		String ext = doc.getExtension() == null ? "" : doc.getExtension();
		if (ext.equals(".doc") || ext.equals(".docx")) {
			return R.drawable.ic_ydzx_big_doc;
		} else if (ext.equals(".xls") || ext.equals(".xlsx")) {
			return R.drawable.ic_ydzx_big_xls;
		} else if (ext.equals(".ppt") || ext.equals(".pptx")) {
			return R.drawable.ic_ydzx_big_ppt;
		} else if (ext.equals(".rar") || ext.equals(".zip")) {
			return R.drawable.ic_ydzx_big_zip;
		} else if (ext.equals(".pdf")) {
			return R.drawable.ic_ydzx_big_pdf;
		} else if (ext.equals(".html")) {
			return R.drawable.ic_ydzx_big_html;
		} else if (ext.equals(".txt")) {
			return R.drawable.ic_ydzx_big_txt;
		}
		return R.drawable.ic_ydzx_big_other;
	}
}
