/*
 * Lists attendance check records, one row per CheckInfo, using the recycled-view holder pattern.
 * Each bind formats the check time and maps the numeric check type to a label. Depending on that
 * type it shows either the IP address or the photo, loaded through Universal Image Loader with
 * DFApplication's options. Tapping the photo opens ShowImageActivity with its URL.
 */
package com.calretor.office.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.attend.ShowImageActivity;
import com.calretor.office.bean.CheckInfo;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PunchAdapter extends BaseAdapter {

	private List<CheckInfo> mList;
	private Context mContext;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public PunchAdapter(List<CheckInfo> list, Context context) {
		options = DFApplication.initOptions();
		imageLoader = ImageLoader.getInstance();
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PunchViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new PunchViewHolder();
			convertView = inflater.inflate(R.layout.item_sign_detail, parent, false);
			holder.punchTimeText = (TextView) convertView.findViewById(R.id.tv_punchTime);
			holder.punchModeText = (TextView) convertView.findViewById(R.id.tv_punchModeType);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.positionNameText = (TextView) convertView.findViewById(R.id.tv_positionName);
			holder.ipAddressText = (TextView) convertView.findViewById(R.id.tv_ipAddress);
			convertView.setTag(holder);
		} else {
			holder = (PunchViewHolder) convertView.getTag();
		}

		CheckInfo checkInfo = mList.get(position);
		String punchTime = DateUtils.formatTimeHms(checkInfo.getCheckTime());
		// getCheckTime is a millisecond timestamp, as new Date(long) takes it; the row text is the
		// yyyy-MM-dd date, two spaces, the time string, then the sign-in type appended with no
		// separator.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String punchDate = sdf.format(new Date(checkInfo.getCheckTime()));
		holder.punchTimeText.setText(punchDate + "  " + punchTime
				+ checkInfo.getSignInType());
		int punchModeType = checkInfo.getCheckType();
		String punchMode = "未知方式";
		// Both optional views are hidden first because rows are recycled: without this reset, a
		// row last used for a phone check would keep its photo visible when rebound to a
		// fingerprint record.
		holder.photoImage.setVisibility(View.GONE);
		holder.ipAddressText.setVisibility(View.GONE);
		// 0 is web check-in and reveals the IP line, 1 is phone and reveals the photo, 2 is
		// fingerprint with neither; any other value keeps the unknown-method label and both views
		// hidden.
		switch (punchModeType) {
		case 0:
			punchMode = "网页签到";
			holder.ipAddressText.setVisibility(View.VISIBLE);
			break;
		case 1:
			punchMode = "手机";
			holder.photoImage.setVisibility(View.VISIBLE);
			break;
		case 2:
			punchMode = "指纹";
			break;
		}
		holder.punchModeText.setText(punchMode);

		// 照片
		final String facePic = checkInfo.getFacePic();
		// An empty or null URL shows the default_error drawable instead of calling the loader.
		if (TextUtils.isEmpty(facePic)) {
			holder.photoImage.setImageResource(R.drawable.default_error);
		} else {
			imageLoader.displayImage(facePic, holder.photoImage, options, null);
		}
		// The listener is replaced on each bind and captures the final facePic, so the viewer gets
		// this row's URL, which may be empty or null when there is no photo.
		holder.photoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,ShowImageActivity.class).putExtra("url", facePic));
			}
		});

		String posionName = checkInfo.getPositionName();
		holder.positionNameText.setText(posionName);

		holder.ipAddressText.setText(checkInfo.getIpAdr());

		return convertView;
	}

	public class PunchViewHolder {
		TextView punchTimeText;
		TextView punchModeText;
		ImageView photoImage;
		TextView positionNameText;
		TextView ipAddressText;
	}

}
