package com.df.ui.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.calretor.office.R;
import com.df.ui.openimui.sample.IMCoreProvider;

/**
 * The location screen of a chat, one per map engine (设置 > 地图: 高德, 百度, 腾讯). With the extra conversationId it
 * locates the user and "发送" sends the position as a location message into that conversation; with latitude,
 * longitude and address it shows a received location. The engines' map views are not part of the app: the
 * screen shows the address and the coordinates.
 */
public abstract class MapLocationActivity extends Activity {

	private TextView tv_address, tv_coordinate, top_btn_right;
	private String conversationId;
	private double latitude, longitude;
	private String address;
	private boolean located;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_map_location);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_coordinate = (TextView) findViewById(R.id.tv_coordinate);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		conversationId = getIntent().getStringExtra("conversationId");
		if (TextUtils.isEmpty(conversationId)) {
			top_title.setText("位置");
			top_btn_right.setVisibility(View.GONE);
			show(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0),
					getIntent().getStringExtra("address"));
		} else {
			top_title.setText("发送位置");
			top_btn_right.setText("发送");
			top_btn_right.setVisibility(View.VISIBLE);
			top_btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send();
				}
			});
			tv_address.setText("正在定位...");
			startLocating();
		}
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		super.onDestroy();
	}

	/** Starts the engine; it reports through onLocated. */
	protected abstract void startLocating();

	protected abstract void stopLocating();

	/** A position from the engine (address may be empty). */
	protected void onLocated(double latitude, double longitude, String address) {
		located = true;
		show(latitude, longitude, TextUtils.isEmpty(address) ? latitude + "," + longitude : address);
	}

	private void show(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		tv_address.setText(address);
		tv_coordinate.setText(longitude + "," + latitude);
	}

	private void send() {
		if (!located) {
			Toast.makeText(this, "正在定位,请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		YWConversation conversation = kit == null ? null : kit.getConversationService().getConversationByConversationId(conversationId);
		if (conversation == null) {
			Toast.makeText(this, "发送失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		conversation.getMessageSender().sendMessage(YWMessageChannel.createGeoMessage(latitude, longitude, address), 120L, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				finish();
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				Toast.makeText(MapLocationActivity.this, "发送失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
