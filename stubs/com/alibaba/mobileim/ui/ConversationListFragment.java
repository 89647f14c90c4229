// Stand-in for the OpenIM SDK's conversation list fragment: a plain list of the current kit's conversations
// (pinned first, then the newest message first) with name, last message and unread count. Names, taps and long
// presses go to the app's IMConversationListOperation first; a tap it does not handle marks the conversation read
// and opens the stand-in chat screen.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

	private final List<YWConversation> items = new ArrayList<YWConversation>();
	private IMConversationListOperation operation;
	private BaseAdapter adapter;
	private YWIMKit kit;
	private IYWConversationService service;

	private final IYWConversationListener listListener = new IYWConversationListener() {
		@Override
		public void onItemUpdated() {
			refresh();
		}
	};

	private final IYWConversationUnreadChangeListener unreadListener = new IYWConversationUnreadChangeListener() {
		@Override
		public void onUnreadChange() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		operation = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperation.class);
		if (operation == null) {
			operation = new IMConversationListOperation(new Pointcut(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT)) {
			};
		}
		ListView list = new ListView(getActivity());
		adapter = new ConversationAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(items.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return operation.onConversationItemLongClick(ConversationListFragment.this, items.get(position));
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		kit = YWAPI.getIMKitInstance();
		service = kit == null ? null : kit.getConversationService();
		if (service != null) {
			service.addConversationListener(listListener);
			service.addTotalUnreadChangeListener(unreadListener);
		}
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (service != null) {
			service.removeConversationListener(listListener);
			service.removeTotalUnreadChangeListener(unreadListener);
		}
	}

	public List<YWConversation> getConversations() {
		return items;
	}

	private void refresh() {
		items.clear();
		if (service != null) {
			items.addAll(service.getConversationList());
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void open(YWConversation c) {
		if (c.getConversationType() == YWConversationType.Custom) {
			operation.onConversationItemClick(this, c);
			return;
		}
		if (operation.onItemClick(this, c)) {
			return;
		}
		service.markReaded(c);
		if (c.getConversationType() == YWConversationType.Tribe) {
			startActivity(kit.getTribeChattingActivityIntent(((YWTribeConversationBody) c.getConversationBody()).getTribe().getTribeId()));
		} else if (c.getConversationType() == YWConversationType.P2P) {
			IYWContact contact = ((YWP2PConversationBody) c.getConversationBody()).getContact();
			startActivity(kit.getChattingActivityIntent(contact.getUserId(), contact.getAppKey()));
		}
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = getActivity();
			YWConversation c = items.get(position);
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			String name = operation.getConversationName(ConversationListFragment.this, c);
			TextView title = new TextView(activity);
			title.setTextSize(16);
			int unread = c.getUnreadCount();
			title.setText((TextUtils.isEmpty(name) ? ChattingFragment.nameOf(c) : name) + (unread > 0 ? "  (" + unread + ")" : "")
					+ (c.isTop() ? "  [置顶]" : ""));
			row.addView(title);
			YWMessage latest = c.getLatestMessage();
			TextView last = new TextView(activity);
			last.setText(latest == null ? "" : ChattingFragment.summaryOf(latest));
			row.addView(last);
			return row;
		}
	}
}
