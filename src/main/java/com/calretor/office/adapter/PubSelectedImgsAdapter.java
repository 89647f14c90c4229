/*
 * Shows locally selected images by file path, each row with a thumbnail and a delete icon. getView
 * loads the picture through the shared Universal Image Loader instance. It also wires the delete
 * icon to a listener that reports the row's path to the ItemClickCallback given at construction.
 * The adapter never edits its list, so removing the path and refreshing the view are left to the
 * callback's owner.
 */
package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calretor.office.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PubSelectedImgsAdapter extends BaseAdapter {

	Context context;
	List<String> list;
	ItemClickCallback onItemClickClass;

	public PubSelectedImgsAdapter(Context context, List<String> list, ItemClickCallback onItemClickClass) {
		super();
		this.context = context;
		this.list = list;
		this.onItemClickClass = onItemClickClass;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PubImgViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pub_selected_imgs_item, null);
			holder = new PubImgViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.deleteImage = (ImageView) convertView
					.findViewById(R.id.delete_img);
			convertView.setTag(holder);
		} else {
			holder = (PubImgViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file://" + list.get(position),
				holder.imageView);
		// A new listener is made on every bind, so a recycled row reports the path it now shows,
		// not the one it was first created for.
		holder.deleteImage
				.setOnClickListener(new DeleteClickListener(list.get(position)));
		return convertView;
	}

	/**
	 * 删除点击回调
	 */
	class DeleteClickListener implements View.OnClickListener {
		String path;
		public DeleteClickListener(String path) {
			this.path = path;
		}
		@Override
		public void onClick(View v) {
			// Nothing is reported when no callback was supplied.
			if (list != null && onItemClickClass != null) {
				onItemClickClass.onItemClick(v,path);
			}
		}
	}

	class PubImgViewHolder {
		ImageView imageView, deleteImage;
	}

	public interface ItemClickCallback {
		public void onItemClick(View v, String path);
	}
}
