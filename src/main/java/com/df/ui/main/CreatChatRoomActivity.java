/*
 * Lets the user pick contacts from the locally stored MemberInfo table and either creates a new
 * tribe with them or invites them into an existing one. onCreate reads groupId and userId from the
 * intent to choose the mode, starts an asynchronous load of current members when a group is given,
 * and builds a list whose adapter is replaced on every search keystroke. Checking a row adds a
 * tile to the menu strip and a guid to addList; unchecking removes both. The confirm button runs
 * save, then inviteMembers, which opens the tribe chat on success. exitingMembers, addList, total
 * and the strip's children are shared state that the pick and unpick paths keep in step.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openimui.sample.TribeActivitySample;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 联系人列表页
 *
 */
public class CreatChatRoomActivity extends BaseActivity{

    private ListView listView;
    private PickContactAdapter contactAdapter;
    private IYWTribeService tribeService;
    /**
     * Guids that are already in the group, or the starting user. Their rows use a different
     * checkbox drawable and cannot be unchecked.
     */
    private List<String> exitingMembers = new ArrayList<String>();
    /**
     * False only when a positive groupId was passed. It decides between createTribe and
     * inviteMembers, and how the resulting tribe id is read.
     */
    protected boolean isCreatingNewGroup;
    private long groupId;
    private YWTribe group;
    private YWIMKit mIMKit;
    private ProgressDialog progressDialog;
    /**
     * When true, checking one row clears every other entry of the adapter's isCheckedArray.
     */
    private boolean isSignleChecked;//是否单选
    private LinearLayout menuLinerLayout;
    private TextView tv_left,tv_checked;
    private ImageView iv_search;
    /**
     * Count of picked guids, shown on the confirm button as 确定(n). showCheckImage and deleteImage
     * change it together with addList. The userId path starts it at 1 without adding a tile.
     */
    int total = 0;
    private String userId = null;
    /**
     * Guids sent to createTribe or inviteMembers.
     */
    private List<String> addList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        progressDialog = new ProgressDialog(this);
        
        // A missing extra yields 0, which the branch below treats as creating a new group.
        groupId = getIntent().getLongExtra("groupId", 0);
        mIMKit = com.alibaba.mobileim.YWAPI.getIMKitInstance();
        tribeService = mIMKit.getTribeService();
        userId = getIntent().getStringExtra("userId");

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_checked = (TextView) findViewById(R.id.tv_checked);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Three modes: a positive groupId invites into that group; a userId with no group creates
        // a group that starts with that user; otherwise a new group is built only from picks.
        if (groupId > 0) {
            isCreatingNewGroup = false;
            group = tribeService.getTribe(groupId);
            if (group != null) {
                // Members load asynchronously. The list may draw before exitingMembers is filled,
                // so it is refreshed once they arrive.
                tribeService.getMembers(new IWxCallback(){
                    @Override
                    public void onSuccess(Object... result) {
                        @SuppressWarnings("unchecked")
                        ArrayList<YWTribeMember> aList = (ArrayList<YWTribeMember>) result[0];
                        final List<String> ids = new ArrayList<String>();
                        for(YWTribeMember a : aList){
                          ids.add(a.getUserId());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitingMembers.addAll(ids);
                                if (contactAdapter != null) {
                                    contactAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                       }
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(CreatChatRoomActivity.this,"获取群成员失败!");
                            }
                        });
                    }
                }, groupId);
            }
        } else if(userId != null){
            // The starting user is both locked (existing) and already picked. Confirm therefore
            // works without further picks, and showCheckImage skips this guid because addList
            // already holds it.
            isCreatingNewGroup = true;
            exitingMembers.add(userId);
            total = 1;
            addList.add(userId);
        }else{
            isCreatingNewGroup = true;
        }
        //创建一个用于显示待展示的用户信息的列表
        final List<MemberInfo> allMembers = new ArrayList<MemberInfo>();
        // allMembers is a fixed snapshot of every stored contact, and each search filters over it.
        List<MemberInfo> all = DataSupport.findAll(MemberInfo.class);
        for (MemberInfo contact: all){
            allMembers.add(contact);
        }
        listView = (ListView) findViewById(R.id.list);
        //设置列表的header组件

        View headerView = LayoutInflater.from(CreatChatRoomActivity.this)
                .inflate(R.layout.item_chatroom_header,null);
        TextView headerTextview = (TextView) headerView.findViewById(R.id.tv_header);
        headerTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreatChatRoomActivity.this,TribeActivitySample.class));
            }
        });
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        //添加搜索框
        final EditText searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Keeps rows whose full name contains the trimmed text, e.g. typing 张 keeps 张三. A
                // new adapter means fresh check arrays, and getView restores checks from addList.
                // Clearing the text shows all rows again.
                if (charSequence.length()>0){
                    String keyWorld = searchEdit.getText().toString().trim();
                    List<MemberInfo> sel = new ArrayList<MemberInfo>();
                    for (MemberInfo c : allMembers){
                        String username = c.getFullName();
                        if (username.contains(keyWorld)){
                            sel.add(c);
                        }
                    }
                    contactAdapter = new PickContactAdapter(CreatChatRoomActivity.this,R.layout.item_contactlist_listview_checkbox,sel);
                    listView.setAdapter(contactAdapter);
                }else {
                    contactAdapter = new PickContactAdapter(CreatChatRoomActivity.this,R.layout.item_contactlist_listview_checkbox,allMembers);
                    listView.setAdapter(contactAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The header is added before the first setAdapter, which older platform versions require.
        listView.addHeaderView(headerView);
        contactAdapter = new PickContactAdapter(this,R.layout.item_contactlist_listview_checkbox,allMembers);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the checkbox sends the click through the checkbox listener set in
                // getView, so taps on the row and on the box take the same path.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.toggle();
            }
        });
        //添加确定监听按钮
        tv_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        iv_search = (ImageView) findViewById(R.id.iv_search);
    }
    /**
     * 显示添加了用户的界面
     * @param bmp
     */
    private void showCheckImage(Bitmap bmp , final MemberInfo memberInfo){

        // A guid gets a tile only if it is not an existing member (any member while creating, when
        // groupId is 0) and not already picked. getView calls setChecked(true) again each time a
        // row is drawn, and this guard stops repeated tiles and counts.
        if ((!exitingMembers.contains(memberInfo.getGuid()) || groupId == 0)){
            if (!addList.contains(memberInfo.getGuid())) {

              total++;

                //设置头像大小的布局
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(108,108,1);
                View view = LayoutInflater.from(this).inflate(R.layout.item_chatroom_header_item,null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar);
                layoutParams.setMargins(2, 2, 2, 2);
                // The MemberInfo tag lets deleteImage find the tile, and lets inviteMembers read
                // each picked name in strip order.
                view.setTag(memberInfo);

            //检查item的bitmap是否为空
            if (bmp == null){
              // Falls back to the default head image when no bitmap is held for the row.
              imageView.setImageResource(R.drawable.aliwx_head_default);
            }else {
              imageView.setImageBitmap(bmp);
            }

            menuLinerLayout.addView(view,layoutParams);
            tv_checked.setText("确定(" + total + ")");

           //有选中的用户时隐藏搜索图标
            if (total > 0 && iv_search.getVisibility() == View.VISIBLE){
              iv_search.setVisibility(View.GONE);
            }
            addList.add(memberInfo.getGuid());
        }
        }

    }

    /**
     * 删除这张图片
     * @param deleteImage
     */
    private void deleteImage(MemberInfo deleteImage){
        // Undoes showCheckImage: removes the tile and the guid and decrements total, e.g. 2
        // becomes 1 and the button reads 确定(1). At 0 the search icon returns.
        View view = menuLinerLayout.findViewWithTag(deleteImage);
        menuLinerLayout.removeView(view);
        total--;
        tv_checked.setText("确定(" + total + ")");

        addList.remove(deleteImage.getGuid());

        if (total < 1 && iv_search.getVisibility() == View.GONE){
            iv_search.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 创建新群聊时进行保存
     */
    public void save() {
        // With nothing picked, only a long toast is shown and no request is made. Otherwise the
        // progress dialog stays up until a callback dismisses it.
        if (addList.size() == 0){
            Toast.makeText(this,"请选择用户",1).show();
        }else {
            progressDialog.setMessage("正在加人...");
            progressDialog.show();
            inviteMembers(addList);
        }

    }

    private void inviteMembers(List<String> members){
        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // A new group's id is the created tribe's.
                final long tribeId = isCreatingNewGroup ? ((YWTribe) result[0]).getTribeId() : groupId;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Both modes open the same tribe chat screen once the server call
                        // succeeds.
                        Intent intent = IMCoreProvider.getInstance().getIMKit().getTribeChattingActivityIntent(tribeId);
                        CreatChatRoomActivity.this.startActivity(intent);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.showToast(CreatChatRoomActivity.this,"添加失败!");
                    }
                });
            }
        };
        if (isCreatingNewGroup) {
            // A new group is a tribe made with the picked members, named after the ones shown.
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < menuLinerLayout.getChildCount(); i++) {
                // Names are joined with 、 in tile order, e.g. tiles 张三 and 李四 give "张三、李四". A
                // starting userId has no tile, so it is not part of the name. The description is
                // passed empty.
                name.append(i > 0 ? "、" : "").append(((MemberInfo) menuLinerLayout.getChildAt(i).getTag()).getFullName());
            }
            tribeService.createTribe(callback, name.toString(), "", members);
        } else {
            // An existing group only gains the picked ids; exitingMembers never enter addList here
            // because of the guard in showCheckImage.
            tribeService.inviteMembers(callback, groupId,members);
        }
    }

    /**
     * Adapter over one list of MemberInfo, either all contacts or a search result. Positions index
     * both the list and its per-row arrays.
     */
    private class PickContactAdapter extends BaseAdapter{

        private int res;
        private List<MemberInfo> list = new ArrayList<MemberInfo>();
        private LayoutInflater layoutInflater;
        private Bitmap[] bitmaps;
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int res,List<MemberInfo> list) {
            this.layoutInflater = LayoutInflater.from(context);
            this.res = res;
            this.list = list;
            // The arrays are sized once, to the list passed in, so each filtered adapter has its
            // own check state.
            bitmaps = new Bitmap[this.list.size()];
            isCheckedArray = new boolean[this.list.size()];

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the sort letters, which getView compares with the previous row. A negative
         * position yields "".
         */
        @Override
        public String getItem(int position) {
            if (position < 0){
                return "";
            } else {
                return list.get(position).getSortLetters();
            }
        }

        public Bitmap getBitmap(int position){
            return bitmaps[position];
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each checkbox
            // therefore starts unchecked.
            convertView = layoutInflater.inflate(res,null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView tvUsername = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvHeader = (TextView) convertView.findViewById(R.id.header);
            String facePic = null;
            //将数据绑定到组件上
            facePic = list.get(position).getFacePic();
            final String name = list.get(position).getFullName();
            String header = list.get(position).getSortLetters();
            final String chatusername = list.get(position).getGuid();
            tvUsername.setText(name);
            imageView.setImageResource(R.drawable.aliwx_head_default);
            imageView.setTag(facePic);
            if (facePic != null) {
                facePic.equals("");
            }
            //显示分组字母
            if (position != 0 && (header == null || header.equals(getItem(position - 1)))){
                tvHeader.setVisibility(View.GONE);
            }else {
                if ("".equals(header)){
                    tvHeader.setVisibility(View.GONE);
                }else {
                    tvHeader.setVisibility(View.VISIBLE);
                    tvHeader.setText(header);
                }
            }

            final CheckBox cBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // Existing members get the btn_check drawable; all others get check_blue.
            if (exitingMembers != null && exitingMembers.contains(chatusername)) {
                cBox.setButtonDrawable(R.drawable.btn_check);
            } else {
                cBox.setButtonDrawable(R.drawable.check_blue);
            }
            // Picked rows are checked before the listener is attached, so this setChecked does not
            // reach showCheckImage.
            if (addList != null && addList.contains(chatusername)) {
                cBox.setChecked(true);
                isCheckedArray[position] = true;
            }

            //设置checkbox状态改变时候的监听事件
            if (cBox != null){
                cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //已存在成员，不可以取消
                        if (exitingMembers.contains(chatusername)){
                            cBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                        if (isSignleChecked && isChecked){
                            for (int i =0; i < isCheckedArray.length;i++){
                                if (i != position){
                                    isCheckedArray[i] = false;
                                }
                            }
                            // Redraws all rows so the cleared entries show as unchecked.
                            contactAdapter.notifyDataSetChanged();
                        }
                        // Checking adds a tile and a guid; unchecking removes them.
                        if (isChecked){
                            showCheckImage(contactAdapter.getBitmap(position),list.get(position));
                        }else {
                            deleteImage(list.get(position));
                        }
                    }
                });

                //初始化checkbox
                if (exitingMembers.contains(chatusername)) {
                    cBox.setChecked(true);
                    isCheckedArray[position] = true;
                } else {
                    cBox.setChecked(isCheckedArray[position]);
                }

            }
            return convertView;
        }
    }
}
