/*
 * Shows a group chat's settings screen: the group name, a grid of members with trailing add and
 * remove tiles, and switches for pinning the conversation, plus actions to rename the group, clear
 * its messages and leave it. onCreate reads the group id, pin flag and conversation id from the
 * intent and resolves the IM kit's tribe and conversation services. initView then finds the
 * widgets, and initData loads the group and its members; the member callback fills infos and hands
 * it to showMembers. The GridAdapter reads the activity's is_admin and userid fields to decide
 * which trailing tiles appear and what a tap on a member does. Leaving the group goes through
 * deleteMembersFromGroup with the signed-in user's id.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.tcms.utils.NetworkUtil;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.util.ImageOptions;
import com.calretor.office.ui.PersonInfo;
import com.calretor.office.ui.DFApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.widget.MyGridView;
import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSettingActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Each switch row uses a pair of images. The visible image of a pair is the switch's current
   * state, and onClick swaps both at once.
   */
  private ImageView iv_switch_chattotop, iv_switch_unchattotop, iv_switch_block_groupmsg, iv_switch_unblock_groupmsg;
  
  private IYWTribeService tribeService;
  private RelativeLayout rl_switch_chattotop, rl_switch_block_groupmsg, re_clear, re_change_groupname;
  
  private Context mContext;
  private String conversationId;
  private TextView tv_groupname, tv_left;
  private Button exitBtn;
  private MyGridView gridview;
  private GridAdapter adapter;
  /**
   * Taken from the intent extra, and 0 when the extra is absent. It is passed unchanged to every
   * tribe service call.
   */
  private long groupId;
  private String group_name;
  
  private String userid;
  private YWTribe group;
  /**
   * Set true only when the signed-in user id equals the group's master id. It decides whether the
   * grid gets the remove tile and whether a rename is sent.
   */
  private boolean is_admin = false;
  /**
   * Filled by the member callback in initData, only ever appended to, and handed by reference to
   * the GridAdapter as its backing list.
   */
  private List<MemberInfo> infos = new ArrayList<MemberInfo>();
  
  private DisplayImageOptions options = ImageOptions.headIconOptions;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  
  private YWIMKit mIMKit;
  private IYWConversationService conversationService;
  private YWConversation conversation;
  private ProgressDialog progressDialog;
  /**
   * The initial pin state from the intent. It is only used to choose which pin image starts
   * visible.
   */
  private boolean isTop;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_group_setting);
    mContext = this;
    if (getIntent() != null) {
      groupId = getIntent().getLongExtra("groupId", 0);
      isTop = getIntent().getBooleanExtra("isTop", false);
      conversationId = getIntent().getStringExtra("conversationId");
    }
    
    mIMKit = IMCoreProvider.getInstance().getIMKit();
    userid = mIMKit.getIMCore().getLoginUserId();
    tribeService = mIMKit.getTribeService();
    conversationService = mIMKit.getConversationService();
    // Looked up once here. The pin toggle and message clearing both act on this conversation
    // object.
    conversation = conversationService.getConversationByConversationId(conversationId);
    // initView must run before initData, because initData writes to tv_groupname and attaches
    // listeners to the views initView found.
    initView();
    initData();
    // Asks the server for the group and its members on a plain thread, passing null callbacks, so
    // nothing here reads the results.
    new Thread() {
        public void run() {
          tribeService.getTribeFromServer(null, groupId);
          tribeService.getMembersFromServer(null, groupId);
        }
      }.start();
  }
  
  private void initView() {
    // The themed ProgressDialog constructor and THEME_HOLO_LIGHT exist only from API 11, so older
    // devices get the default dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
    } else // 低于
    {
      progressDialog = new ProgressDialog(this);
    }
    tv_left = (TextView) findViewById(R.id.tv_left);
    tv_groupname = (TextView) findViewById(R.id.tv_groupname);
    gridview = (MyGridView) findViewById(R.id.gridview);
    
    re_change_groupname = (RelativeLayout) findViewById(R.id.re_change_groupname);
    rl_switch_chattotop = (RelativeLayout) findViewById(R.id.rl_switch_chattotop);
    rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
    re_clear = (RelativeLayout) findViewById(R.id.re_clear);
    iv_switch_chattotop = (ImageView) findViewById(R.id.iv_switch_chattotop);
    iv_switch_unchattotop = (ImageView) findViewById(R.id.iv_switch_unchattotop);
    iv_switch_block_groupmsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
    iv_switch_unblock_groupmsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
    exitBtn = (Button) findViewById(R.id.btn_exit_grp);
    
    // Shows the filled pin image when the conversation is pinned and the empty one otherwise.
    if (!isTop) {
      iv_switch_chattotop.setVisibility(View.INVISIBLE);
      iv_switch_unchattotop.setVisibility(View.VISIBLE);
    } else {
      iv_switch_chattotop.setVisibility(View.VISIBLE);
      iv_switch_unchattotop.setVisibility(View.INVISIBLE);
    }
  }
  
  private void initData() {
    // Reads the tribe the kit already holds. Null means it must be fetched before its name and
    // master are known.
    group = tribeService.getTribe(groupId);
    
    if (group == null) {
      IWxCallback callback = new IWxCallback() {
          @Override
          public void onSuccess(Object... result) {
            // The views and fields are changed inside runOnUiThread, so the callback's result is
            // applied on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  group = (YWTribe) result[0];
                  group_name = group.getTribeName();
                  tv_groupname.setText(group_name);
                  // is_admin starts false and this path can only set it to true.
                  if (userid.equals(group.getMasterId())) {
                    is_admin = true;
                  }
                  // The adapter exists only after the member list has arrived. Notifying it lets
                  // getCount add the admin's remove tile.
                  if (adapter != null) {
                    adapter.notifyDataSetChanged();
                  }
                }
              });
          }
          
          @Override
          public void onProgress(int progress) {
            
          }
          
          @Override
          public void onError(int code, String info) {
            
          }
        };
      // If the fetch call throws, initData returns before the member request is made and before
      // any click listener is attached.
      try{
          tribeService.getTribeFromServer(callback, groupId);
      }catch (Exception e){
        e.printStackTrace();
        return;
      }
    } else {
      // a tribe this kit has already fetched: its name and master are shown without asking again
      group_name = group.getTribeName();
      tv_groupname.setText(group_name);
      // Assigned outright here, so a cached group whose master is someone else leaves is_admin
      // false.
      is_admin = userid.equals(group.getMasterId());
    }
    
    IWxCallback membercb = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
          // The first result is taken as the member list. Each member becomes a MemberInfo holding
          // its user id as guid, its show name, avatar path and role.
          ArrayList<YWTribeMember> mems = (ArrayList<YWTribeMember>) result[0]; // 调用成功 返回群组人员列表
          for (YWTribeMember member : mems) {
            MemberInfo info = new MemberInfo();
            String name = member.getUserId();
            info.setGuid(name);
            // 在这里设置user的name
            info.setFullName(member.getShowName());
            info.setFacePic(member.getAvatarPath());
            info.setTribeRole(member.getTribeRole());
            infos.add(info);
          }
          
          // showMembers touches views, so it is posted to the main thread.
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showMembers(infos);
              }
            });
        }
        
        @Override
        public void onProgress(int progress) {
          
        }
        
        @Override
        public void onError(int code, String info) {
          
        }
      };
    
    tribeService.getMembersFromServer(membercb, groupId);
    
    // Every clickable row routes to this activity's onClick, which switches on the view id.
    tv_left.setOnClickListener(this);
    re_change_groupname.setOnClickListener(this);
    rl_switch_chattotop.setOnClickListener(this);
    rl_switch_block_groupmsg.setOnClickListener(this);
    re_clear.setOnClickListener(this);
    exitBtn.setOnClickListener(this);
  }
  
  private void showMembers(List<MemberInfo> infos) {
    // A new adapter is built each time this runs. It keeps the same infos list, not a copy.
    adapter = new GridAdapter(this, infos);
    gridview.setAdapter(adapter);
    // A touch-down on the grid while delete mode is on ends delete mode, redraws the tiles and
    // returns true to consume that event. Otherwise it returns false, so normal handling goes on.
    gridview.setOnTouchListener(new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              if (adapter.isInDeleteMode) {
                
                adapter.isInDeleteMode = false;
                adapter.notifyDataSetChanged();
                return true;
              }
              break;
              
            default:
              break;
          }
          return false;
        }
      });
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
      finish();
      break;
    // 修改群名称
      case R.id.re_change_groupname:
      showNameAlert();
      break;
    
    // 置顶(true／false)
      case R.id.rl_switch_chattotop:
      // If the pinned image shows, the conversation is unpinned; otherwise it is pinned. The
      // images swap to match either way.
      if (iv_switch_chattotop.getVisibility() == ImageView.VISIBLE) {
        iv_switch_chattotop.setVisibility(ImageView.INVISIBLE);
        iv_switch_unchattotop.setVisibility(ImageView.VISIBLE);
        conversationService.removeTopConversation(conversation);
      } else {
        iv_switch_chattotop.setVisibility(ImageView.VISIBLE);
        iv_switch_unchattotop.setVisibility(ImageView.INVISIBLE);
        conversationService.setTopConversation(conversation);
      }
      break;
    
    // 屏蔽群消息
      case R.id.rl_switch_block_groupmsg:
      try {
        if (iv_switch_block_groupmsg.getVisibility() == ImageView.VISIBLE) {
          iv_switch_block_groupmsg.setVisibility(ImageView.INVISIBLE);
          iv_switch_unblock_groupmsg.setVisibility(ImageView.VISIBLE);
        } else {
          iv_switch_block_groupmsg.setVisibility(ImageView.VISIBLE);
          iv_switch_unblock_groupmsg.setVisibility(ImageView.INVISIBLE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    // 清空群消息
      case R.id.re_clear:
      // The spinner is dismissed by clearGroupHistory once the messages are deleted.
      progressDialog.setMessage("正在清空群消息...");
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.show();
      clearGroupHistory();
      break;
    
    // 退群按钮
      case R.id.btn_exit_grp:
      // Leaving uses the same method as removing a member. Passing the signed-in user's id selects
      // the exit branch.
      deleteMembersFromGroup(userid);
      break;
      
    default:
      break;
    }
  }
  
  /**
   * Posts the deletion 500 ms later on a Handler of the calling thread, so the spinner shown just
   * before it gets drawn first. The same dialog is dismissed after deleteAllMessage returns.
   */
  public void clearGroupHistory() {
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // aliyun 提供
          conversation.getMessageLoader().deleteAllMessage();
          progressDialog.dismiss();
        }
      }, 500L);
  }
  
  private void showNameAlert() {
    final AlertDialog dialog = new android.app.AlertDialog.Builder(
      ChatGroupSettingActivity.this).create();
    // The custom layout is set on the window after show(), replacing the content the dialog
    // installs when it is shown.
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(R.layout.social_alertdialog);
    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside this
    // dialog.
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    Button clearBtn = (Button) window.findViewById(R.id.btn_ok);
    final EditText nameEdit = (EditText) window.findViewById(R.id.ed_name);
    clearBtn.setOnClickListener(new View.OnClickListener() {
        
        @SuppressLint("ShowToast")
        @Override
        public void onClick(View v) {
          final String name = nameEdit.getText().toString().trim();
          // A blank or all-space name does nothing and leaves the dialog open.
          if (!TextUtils.isEmpty(name)) {
            try {
              // The rename is sent only when the user is the master. The label, the stored name
              // and the success toast update right away only then, and no callback waits for the
              // server.
              if (is_admin) {
                tribeService.modifyTribeInfo(null, groupId, name, "");
                progressDialog.dismiss();
                tv_groupname.setText(name);
                group_name = name;
                
                Toast.makeText(ChatGroupSettingActivity.this, "修改成功", Toast.LENGTH_LONG).show();
              } else {
                Toast.makeText(ChatGroupSettingActivity.this, "修改失败", Toast.LENGTH_LONG).show();
              }
            } catch (Exception e) {
              Toast.makeText(ChatGroupSettingActivity.this, "修改失败", Toast.LENGTH_LONG).show();
              e.printStackTrace();
            }
            // Once a non-empty name has been tried, the dialog closes whatever the outcome.
            dialog.cancel();
          }
        }
      });
    
    Button cancleBtn = (Button) window.findViewById(R.id.btn_cancel);
    cancleBtn.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          dialog.cancel();
        }
      });
    
  }
  
  /*
  * 离开群并从群组删除
  */
  protected void deleteMembersFromGroup(final String guid) {
    // A new dialog is made on each call, separate from the activity's progressDialog field.
    final ProgressDialog dialog = new ProgressDialog(ChatGroupSettingActivity.this);
    // 退群
    if (userid.equals(guid)) {
      dialog.setMessage("正在退出...");
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
              // On success the activity finishes. On error it stays open and shows a toast.
              dialog.dismiss();
              Toast.makeText(ChatGroupSettingActivity.this, "退出成功", Toast.LENGTH_LONG).show();
              finish();
            }
            
            @Override
            public void onProgress(int progress) {
              
            }
            
            @Override
            public void onError(int code, String info) {
              dialog.dismiss();
              Toast.makeText(ChatGroupSettingActivity.this, "退出失败", Toast.LENGTH_LONG).show();
            }
            
          };
        
        tribeService.exitFromTribe(callback, groupId);
      }
    } else {
      // 踢别人
      dialog.setMessage("正在移除...");
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      try {
        dialog.dismiss();
        Toast.makeText(this, "移除成功", Toast.LENGTH_LONG).show();
      } catch (Exception e) {
        dialog.dismiss();
        Toast.makeText(this, "移除失败", Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Lays out one tile per member, then an add tile, then a remove tile for the admin only.
   * isInDeleteMode switches member taps between opening a profile and removing that member.
   */
  private class GridAdapter extends BaseAdapter {
    
    /**
     * Set true by the remove tile and set false by a touch-down on the grid. Both paths call
     * notifyDataSetChanged.
     */
    public boolean isInDeleteMode;
    private List<MemberInfo> objects;
    Context context;
    
    public GridAdapter(Context context, List<MemberInfo> objects) {
      this.objects = objects;
      this.context = context;
      isInDeleteMode = false;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Recycled views are reused. Each branch below sets the avatar image and its own click
      // listener again, so a reused tile shows the content for its new position.
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, null);
      }
      ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
      TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
      ImageView badge_delete = (ImageView) view.findViewById(R.id.badge_delete);
      // 最后一个 item，减人
      if (position == getCount() - 1 && is_admin) {
        tv_username.setText("");
        badge_delete.setVisibility(View.GONE);
        iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
        // 正处于删除模式下，隐藏减人按钮
        if (isInDeleteMode) {
          view.setVisibility(View.GONE);
        } else {
          view.setVisibility(View.VISIBLE);
        }
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Entering delete mode redraws every tile: member tiles show their delete badge and
              // both trailing tiles hide.
              isInDeleteMode = true;
              notifyDataSetChanged();
            }
          });
      } else if ((is_admin && position == getCount() - 2) || (!is_admin && position == getCount() - 1)) {
        // 添加群成员
        tv_username.setText("");
        badge_delete.setVisibility(View.GONE);
        iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);
        if (isInDeleteMode) {
          // 正处于删除模式下，隐藏添加按钮
          view.setVisibility(View.GONE);
        } else {
          view.setVisibility(View.VISIBLE);
        }
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // 进入选人页面
              startActivity(new Intent(ChatGroupSettingActivity.this,
                CreatChatRoomActivity.class).putExtra("groupId", groupId));
            }
          });
      } else {
        // Only positions below objects.size() reach here, because the trailing tiles are handled
        // above, so get stays in range.
        MemberInfo info = objects.get(position);
        final String name = info.getFullName();
        final String guid = info.getGuid();
        String facePic = info.getFacePic();
        tv_username.setText(name);
        // A null or empty avatar path falls back to the default head image.
        if (!TextUtils.isEmpty(facePic)) {
          imageLoader.displayImage(facePic, iv_avatar, options, null);
        } else {
          iv_avatar.setImageResource(R.drawable.aliwx_head_default);
        }
        
        if (isInDeleteMode) {
          view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
        } else {
          view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
        }
        
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (isInDeleteMode) {
                // In delete mode, tapping your own tile only shows a toast. With no network a
                // toast is shown instead of trying any removal.
                if (userid.equals(guid)) {
                  ToastUtil.showToast(ChatGroupSettingActivity.this, "不能删除自己");
                } else if (!NetworkUtil.isNetworkAvailable(DFApplication.getInstance())) {
                  Toast.makeText(getApplicationContext(), getString(R.string.net_error_tip), Toast.LENGTH_SHORT).show();
                } else {
                  deleteMembersFromGroup(guid);
                }
              } else {
                // 正常情况下点击进入用户详情
                startActivity(new Intent(ChatGroupSettingActivity.this, PersonInfo.class).putExtra(
                  "guid", guid));
              }
            }
          });
      }
      return view;
    }
    
    @Override
    public int getCount() {
      // The count is the members plus the trailing tiles: one add tile for everyone and one more
      // remove tile for the admin.
      return is_admin ? objects.size() + 2 : objects.size() + 1;
    }
    
    @Override
    public Object getItem(int position) {
      // Valid only for member positions. A trailing tile's position is past the end of objects.
      return objects.get(position);
    }
    
    @Override
    public long getItemId(int position) {
      return position;
    }
    
  }
  
  private void updateGroupName(String groupId, String groupName) {
  
  }
  
  @Override
  protected void onDestroy() {
    // A dialog still showing is dismissed before the activity's window is torn down.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }
}
