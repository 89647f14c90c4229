package com.df.ui.document;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.df.bg.view.model.DocInfo;

/**
 * The title bar's "more" button: the document's particulars in a panel under the title bar.
 */
class DocumentDetailMoreListener implements View.OnClickListener {

	private final DocumentDetailActivity activity;

	DocumentDetailMoreListener(DocumentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DocInfo doc = activity.docInfo;
		if (doc == null) {
			return;
		}
		TextView text = new TextView(activity);
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setTextColor(Color.DKGRAY);
		text.setText("名称：" + doc.getName() + (doc.getDocType() == 1 ? doc.getExtension() : "") + "\n创建人："
				+ (doc.getCreator() == null ? "" : doc.getCreator().getName()) + "\n更新时间：" + doc.getUpdateTime()
				+ "\n所在文件夹：" + doc.getFolderTitle() + (doc.getDocType() == 1 ? "\n大小：" + doc.getSize() / 1024 + "KB" : ""));
		PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.showAtLocation(v.getRootView(), Gravity.TOP | Gravity.RIGHT, 0, activity.titleHeight);
	}
}
