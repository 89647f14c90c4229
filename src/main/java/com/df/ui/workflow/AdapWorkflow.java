/*
 * Shows a list of WorkListInfo items as rows and builds a per-row action menu. Each row shows the
 * initiator's face, name and post time, a coloured status label and several text fields. The
 * menu's buttons depend on the logged-in user. Clicking a row's more button copies that item into
 * the shared workInfo and id fields, and every later menu handler and background task reads those
 * fields. Pass, reject and check start other activities with request code 200. Recall, cancel and
 * delete first ask for confirmation, then run an AsyncTask that calls WorkApi, updates
 * WorkInfoCache and listItems, and refreshes the adapter. The three tasks share one progressDialog
 * field.
 */
package com.df.ui.workflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.api.WorkApi;
import com.df.bg.db.dao.WorkInfoCache;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkListInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

@SuppressLint("ResourceAsColor")
public class AdapWorkflow extends BaseAdapter {
	/**
	 * workId and status are copied from the item whose menu was opened, and nodeId from that
	 * item's user id. optType records which operation was pressed (0, 1 or 2) and is handed to
	 * ActWorkOpt.
	 */
	int workId, nodeId, status, optType = 0;
	/**
	 * Read once when the adapter is built, so BaseActivity.loginUser must already be set. It is
	 * compared with step ids and with nodeId to decide which actions appear.
	 */
	int userId = BaseActivity.loginUser.getUserId();
	Activity activity;
    /**
     * Steps parsed from the chosen item's content; every entry is cast to StaffInfo.
     */
    LinkedList stepList;
	/**
	 * Same reference the constructor received, not a copy. Elements are cast to WorkListInfo, and
	 * the delete task removes entries from it directly.
	 */
	LinkedList listItems;
	private LayoutInflater inflater;
	

    private DisplayImageOptions imageOptions = ImageOptions.defaultOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    
	/**
	 * Item whose action menu was opened last; the dialog buttons and all three async tasks read
	 * it.
	 */
	WorkListInfo workInfo;
	/**
	 * Overwritten on every getView call with the row's user and read only within that call.
	 */
	private StaffInfo currentUser = null;

    /**
     * Divider views from dialog_workflow, made visible together with their matching buttons.
     */
    View lineEdit;
    View lineRecall;
    View lineDeal;
    View lineCancel;
    View lineDelete;
    View linePass;
    View lineReject;
    View lineRejected;
       
	
	TextView btnEdit;    //编辑
	TextView btnRecall;  //撤回
	TextView btnDeal;    //去办理
	TextView btnCancel;  //撤销
	TextView btnDelete;  //删除
	TextView btnPass;    //同意
	TextView btnReject;  //驳回
	TextView btnRejected;  //驳回
	TextView btnCheck;   //查看
	/**
	 * Rebuilt on each more-button click; every action button cancels it before acting.
	 */
	AlertDialog actionDialog;
	Bundle bundle;
	Intent intent;
	/**
	 * Shared by the three tasks: replaced in onPreExecute and cancelled in onPostExecute if still
	 * showing.
	 */
	Dialog progressDialog;
	
	/**
	 * Groups the row's child views looked up in getView; a fresh instance is built on each call
	 * and is not stored on the view.
	 */
	static class ViewHolder {
		final AdapWorkflow adapter;
        ImageView faceImage;    //头像图片
		TextView staffName; // 发起人的姓名
		TextView postTime; // 发起的时间
		ImageView moreButton;
        TextView workflowName; //  标题
        TextView workName;
        TextView statusView;
        TextView nodeName;  //节点名称
        
        ViewHolder(AdapWorkflow adaper) {
            this.adapter = adaper;
        }
	}
	
	/**
	 * Because obj is kept by reference, changes made to it by the caller or by the delete task
	 * appear after notifyDataSetChanged.
	 */
	public AdapWorkflow(Activity activity, 	LinkedList obj) {
		this.activity = activity;
		listItems = obj;
		inflater = LayoutInflater.from(activity);
	}

    /**
     * Only the positive button starts WorkflowRecallAsync. It passes position so the task can
     * update that row's state. Both buttons dismiss the dialog first.
     */
    public final void showRecallDialog(final int position){
    	  AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
          dialog.setMessage("确定撤回该工作吗?");
          dialog.setTitle("提示");
          dialog.setPositiveButton("确认",
          new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              	dialog.dismiss();
        		new WorkflowRecallAsync().execute(new Integer[]{position});              
              }
          });
          dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	  public void onClick(DialogInterface dialog, int which) {
        		  dialog.dismiss();
        	  }
          });
          AlertDialog alert = dialog.create();
          alert.show();
    }
    
    /**
     * Same confirmation pattern as recall; confirming runs WorkflowCancelAsync, which marks the
     * row as state 3.
     */
    public final void showCancelDialog(final int position){
  	  AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("确定取消该工作吗?");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
				new WorkflowCancelAsync().execute(new Integer[]{position});              
            } 
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      	  public void onClick(DialogInterface dialog, int which) {
      		  dialog.dismiss();
      	  }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    
    /**
     * Confirming runs WorkflowDeleteAsync, which removes the entry at position from listItems on
     * success.
     */
    public final void showDeleteDialog(final int position){
  	  AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("确定删除该任务吗?");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
          	dialog.dismiss();
    			new WorkflowDeleteAsync().execute(new Integer[]{position});              
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      	  public void onClick(DialogInterface dialog, int which) {
      		  dialog.dismiss();
      	  }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

	/**
	 * Count follows listItems directly, so a removal shows up on the next notifyDataSetChanged.
	 */
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The position serves as the id, so ids shift for later rows when an item is deleted.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given, otherwise inflates workflow_list_item without attaching it to
	 * parent; child views are looked up again on every call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			view = inflater.inflate(R.layout.workflow_list_item, null);
		}
		ViewHolder holder = new ViewHolder(AdapWorkflow.this);

		WorkListInfo workinfo = (WorkListInfo) listItems.get(position);
		holder.faceImage = (ImageView) view.findViewById(R.id.FaceImg);
		holder.staffName = (TextView) view.findViewById(R.id.tvstaffName);
		holder.postTime = (TextView) view.findViewById(R.id.tvPostTime);
		holder.statusView= (TextView) view.findViewById(R.id.workflow_curstatus);
		holder.workflowName = (TextView) view.findViewById(R.id.workflow_Workflowname);
		holder.workName= (TextView) view.findViewById(R.id.workflow_Workname);
		holder.nodeName= (TextView) view.findViewById(R.id.workflow_curnodename);
		holder.moreButton = (ImageView) view.findViewById(R.id.opr_more);

		// The item's user must be non-null, since its face url and name are read without a check.
		currentUser = workinfo.getUser();       
        imageLoader.displayImage(currentUser.getFaceUrl(), holder.faceImage, imageOptions, null);
        holder.staffName.setText(currentUser.getName());
        
        // 发起的时间
        String time = workinfo.getCode();
        // The item's code string is formatted as the post time; when it is null or empty, setText
        // is skipped.
        if (time != null && !"".equals(time))
            holder.postTime.setText(DateFormatter.format(time));

        // 状态：办理中，正常结束，强制结束，取消，被驳回，被撤回
        int curstatus=((WorkListInfo) listItems.get(position)).getState();
        String name="未知状态";
        if (curstatus==0) //正在办理
        {
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_cancel);
            holder.statusView.setTextColor(Color.parseColor("#3997f3"));
            name="正在办理";
        }
		else if (curstatus==1) //正常结束
		{
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_zzbl);
            holder.statusView.setTextColor(Color.parseColor("#269034"));
            name="正常结束";
		}
		else if (curstatus==2) //强制结束
		{
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_qzfinish);
            holder.statusView.setTextColor(Color.parseColor("#f3ad39"));
            name="强制结束";
		}		      
		else if (curstatus==3) //取消
		{
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_finish);
            holder.statusView.setTextColor(Color.parseColor("#888888"));
            name="取消";
		}
		else if (curstatus==4) //被驳回
		{
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_ych);
            holder.statusView.setTextColor(Color.parseColor("#f85851"));
            name="被驳回";
		}
      else if (curstatus==5) //被撤回
		{
            // Uses the same drawable and colour as state 2, so only the label tells the two states
            // apart.
            holder.statusView.setBackgroundResource(R.drawable.ic_workflow_qzfinish);
            holder.statusView.setTextColor(Color.parseColor("#f3ad39"));
            name="被撤回";
		}
        holder.statusView.setText(name);
        
        holder.moreButton.setVisibility(  View.VISIBLE);
  
        // 工作流
        holder.workflowName.setText(workinfo.getEndTime());
        
        // 任务名称
        holder.workName.setText(workinfo.getName());
        
        // 当前节点名称
        holder.nodeName.setText(workinfo.getDepartment());

        String endtime = workinfo.getTitle();
        StaffListParser.parse(endtime);

        // The listener captures this row's position; each click snapshots the item into the shared
        // fields before building the menu.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				workInfo = (WorkListInfo) listItems.get(position);
				// The window content is set after show() because AlertDialog installs its own
				// layout when first shown, which would replace an earlier setContentView.
				actionDialog = new AlertDialog.Builder(activity).create();
				actionDialog.show();
				Window window = actionDialog.getWindow();
				window.setContentView(R.layout.dialog_workflow);				
				btnCheck = (TextView)window.findViewById(R.id.workflow_check); 
				btnEdit  = (TextView)window.findViewById(R.id.workflow_edit);        
				btnRecall= (TextView)window.findViewById(R.id.workflow_recall);
				btnDeal  = (TextView)window.findViewById(R.id.workflow_deal);
				btnCancel= (TextView)window.findViewById(R.id.workflow_cancel);
				btnDelete= (TextView)window.findViewById(R.id.workflow_delete);
				btnPass = (TextView)window.findViewById(R.id.workflow_pass);
				btnReject = (TextView)window.findViewById(R.id.workflow_reject);
				btnRejected = (TextView)window.findViewById(R.id.workflow_rejected);
				lineEdit= window.findViewById(R.id.line_edit);
				lineRecall= window.findViewById(R.id.line_recall);
				lineDeal= window.findViewById(R.id.line_deal);
				lineCancel= window.findViewById(R.id.line_cancel);
				lineDelete= window.findViewById(R.id.line_delete);
				linePass= window.findViewById(R.id.line_pass);
				lineReject= window.findViewById(R.id.line_reject);
				lineRejected= window.findViewById(R.id.line_rejected);
				// Deal and its divider are hidden for every item, whatever the user or state.
				btnDeal.setVisibility(View.GONE);
				lineDeal.setVisibility(View.GONE);
				
				// nodeId takes the id of the item's user, the same user whose face and name head
				// the row; it is matched with userId below for the owner actions.
				workId = workInfo.getId();
				nodeId  = workInfo.getUser().getId();
				status   = workInfo.getState();
				// The content string holds the step list. If any step's id equals the logged-in
				// user and state is 0, pass is shown, and both rejects are shown too when
				// getCount() is non-zero. Example: user 7 listed, state 0, count 0 gives only
				// pass.
				String snode= workInfo.getContent();
				stepList = StaffListParser.parse(snode);
                if (stepList.size()>0)
                {
                    // Repeated matches only set the same views visible again, so the loop needs no
                    // break.
                    for (Object o:stepList) 
                    {
                      StaffInfo staffInfo = (StaffInfo)o;
                    	if (staffInfo.getId()== userId)
                    	{
                    		if (status==0)  //正在办理
                    		{
                    			btnPass.setVisibility(View.VISIBLE);
                    			linePass.setVisibility(View.VISIBLE);
                    			int cnodeid=workInfo.getCount() ;
                    			if (cnodeid!=0)
                    			{
                    			btnReject.setVisibility(View.VISIBLE);
                    			lineReject.setVisibility(View.VISIBLE);
                    			btnRejected.setVisibility(View.VISIBLE);
                    			lineRejected.setVisibility(View.VISIBLE);
                    			}
                    		}
                    	}
                    }
                   
                }
               
				// The three operation buttons differ only in optType. With no network they show a
				// toast and start nothing. Otherwise ActWorkOpt receives optType and the whole
				// item as the Parcelable mOneWork.
				btnPass.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
						optType=0; //同意
			     	    if(!NetworkUtil.isAvailable(activity)){                			 
			 			      Toast.makeText(activity, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
			 			}
			 			else
			 			{
			 		  	    bundle = new Bundle();
        	                bundle.putInt("optType", optType);
        	                bundle.putParcelable("mOneWork", workInfo);
        	              	intent = new Intent(activity, ActWorkOpt.class);
  			           	    intent.putExtras(bundle);
        	                activity.startActivityForResult(intent, 200);
			 			}
				       
					}
				});
				
				btnReject.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
						// optType 1 for this reject button.
						optType=1; //驳回
			     	    if(!NetworkUtil.isAvailable(activity)){                			 
			 			      Toast.makeText(activity, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
			 			}
			 			else
			 			{
			 				
			 		  	    bundle = new Bundle();
      	                bundle.putInt("optType", optType);
      	                bundle.putParcelable("mOneWork", workInfo);
      	              	intent = new Intent(activity, ActWorkOpt.class);
			           	    intent.putExtras(bundle);
      	                activity.startActivityForResult(intent, 200);
			 			}
				       
					}
				});
				
				btnRejected.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
						// This second reject button differs from the first only by optType 2.
						optType=2; //驳回
			     	    if(!NetworkUtil.isAvailable(activity)){                			 
			 			      Toast.makeText(activity, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
			 			}
			 			else
			 			{
			 		  	    bundle = new Bundle();
      	                bundle.putInt("optType", optType);
      	                bundle.putParcelable("mOneWork", workInfo);
      	              	intent = new Intent(activity, ActWorkOpt.class);
			           	    intent.putExtras(bundle);
      	                activity.startActivityForResult(intent, 200);
			 			}
				       
					}
				});
        
                // Owner actions, shown when the item's user is the logged-in user. Recall needs
                // both getStatus() and getState() to be 0. State 3 offers delete, and states 4 or
                // 5 offer edit and cancel. For example, state 5 shows edit and cancel but not
                // recall. These can appear alongside pass or reject if the owner is also in the
                // step list.
                if (nodeId==userId)
                {
                	if (workInfo.getStatus()==0 && status==0)
                	{
                		btnRecall.setVisibility(View.VISIBLE);
    				    lineRecall.setVisibility(View.VISIBLE);
                		
                	}
                	else if (status==3) //取消
                	{
                		btnDelete.setVisibility(View.VISIBLE);
                		lineDelete.setVisibility(View.VISIBLE);
                	}
                	else if (status==4 ||status==5) //被驳回和被撤回
                	{
                		btnEdit.setVisibility(View.VISIBLE);
    					lineEdit.setVisibility(View.VISIBLE);
    					btnCancel.setVisibility(View.VISIBLE);
    					lineCancel.setVisibility(View.VISIBLE);
                	}
                }

                // Opens ActWorkDetail with the item id and this row's index under the key
                // rowindex.
                btnCheck.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();

                        bundle = new Bundle();
                        bundle.putInt("id", workInfo.getId());
                        bundle.putInt("rowindex", position);
						intent = new Intent(activity, ActWorkDetail.class);
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, 200);
					}
				});    
                
                // Edit passes workId, captured when the menu opened, instead of reading workInfo
                // again.
                btnEdit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
           	         bundle = new Bundle();
        	          bundle.putInt("id", workId);
	                   intent = new Intent(activity, ActWorkEdit.class);
			           intent.putExtras(bundle);
        	          activity.startActivityForResult(intent, 200);
					}
				});     
                
                btnDeal.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();

                        bundle = new Bundle();
                        bundle.putInt("id", workInfo.getId());
                        bundle.putInt("rowindex", position);
						intent = new Intent(activity, ActWorkDetail.class);
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, 200);
					}
				});  
                
                // Recall, cancel and delete close the menu and open a confirmation dialog for this
                // row's position.
                btnRecall.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
                        showRecallDialog(position);
					}
				});     
                
                btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
 						showCancelDialog(position);    
					}
				});            
                
                btnDelete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actionDialog.cancel();
                        showDeleteDialog(position);
					}
				});
			}});		
		return view;
	}
	
	/**
	 * Deletes the item held in workInfo on the server; position is used only to remove the row
	 * locally.
	 */
	class WorkflowDeleteAsync extends AsyncTask {
		int position = 0;
		@Override
		protected Object doInBackground(Object... params) {
			// The params are the Integer[] built by showDeleteDialog; the cast relies on that
			// array type.
			position = ((Integer [])params)[0];
			String token = BaseActivity.loginUser.getToken();
			// workInfo is read here at run time, so the task acts on the item whose menu was
			// opened most recently.
			int id = workInfo.getId();
			return WorkApi.deleteWork(token, id);
		}

		@Override
		protected void onPostExecute(Object result) {
			String back = (String) result;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// Success needs both an ok response and a positive workid. If the response is ok but
			// workid is 0 or less, the spinner closes with no message and no change.
			if (ResponseChecker.getInstance().isSuccess(back)) {
				int id = ResponseChecker.getInstance().getInt(back, "workid");
				if (id > 0) {
					Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
					

					// Drops the cache entry for the returned id, removes the row at the stored
					// position, and redraws the list.
					WorkInfoCache.getInstance().delete(activity, id);					
                    listItems.remove(position);
					notifyDataSetChanged();
				}
			} else {
				// The server's error text is shown only when it is non-empty.
				String errorMsg = ResponseChecker.getInstance().getErrorMessage(activity, back);
				if (errorMsg != null && !"".equals(errorMsg)) {
					ToastUtil.show(activity, errorMsg);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request and replaces the shared progressDialog.
			progressDialog = new LoadingDialog().create(activity, "处理中...");
			progressDialog.show();
		}
	}
	
	/**
	 * On success, sets state 3 in both the list entry at position and workInfo, and saves workInfo
	 * to the cache. The row then shows 取消, and its owner can delete it.
	 */
	class WorkflowCancelAsync extends AsyncTask {
		int position = 0;
		@Override
		protected Object doInBackground(Object... params) {
			// Same Integer[] parameter passed by showCancelDialog.
			position = ((Integer [])params)[0];
			String token = BaseActivity.loginUser.getToken();
			int id = workInfo.getId();
			return WorkApi.cancelWork(token, id);
		}

		@Override
		protected void onPostExecute(Object result) {
			String back = (String) result;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// Same success rule as delete: an ok response and a workid above 0.
			if (ResponseChecker.getInstance().isSuccess(back)) {
				int id = ResponseChecker.getInstance().getInt(back, "workid");
				if (id > 0) {
					Toast.makeText(activity, "取消成功！", Toast.LENGTH_LONG).show();
                    ((WorkListInfo) listItems.get(position)).setState(3);
                    workInfo.setState(3);
					WorkInfoCache.getInstance().save(activity, workInfo);
					notifyDataSetChanged();
					
				}
			} else {
				String errorMsg = ResponseChecker.getInstance().getErrorMessage(activity, back);
				if (errorMsg != null && !"".equals(errorMsg)) {
					ToastUtil.show(activity, errorMsg);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog().create(activity, "处理中...");
			progressDialog.show();
		}
	}
	
	/**
	 * Same flow using WorkApi.recallWork, setting state 5. After that, the owner sees edit and
	 * cancel in the menu.
	 */
	class WorkflowRecallAsync extends AsyncTask {
		int position = 0;
		@Override
		protected Object doInBackground(Object... params) {
			position = ((Integer [])params)[0];
			String token = BaseActivity.loginUser.getToken();
			int id = workInfo.getId();
			return WorkApi.recallWork(token, id);
		}

		@Override
		protected void onPostExecute(Object result) {
			String back = (String) result;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// A positive workid is needed before the row and the cache change.
			if (ResponseChecker.getInstance().isSuccess(back)) {
				int id = ResponseChecker.getInstance().getInt(back, "workid");
				if (id > 0) {
					Toast.makeText(activity, "撤回成功！", Toast.LENGTH_LONG).show();
                    ((WorkListInfo) listItems.get(position)).setState(5);
                    // Updated together with the list entry so the cache stores the new state.
                    workInfo.setState(5);
					WorkInfoCache.getInstance().save(activity, workInfo);
					notifyDataSetChanged();
				}
			} else {
				String errorMsg = ResponseChecker.getInstance().getErrorMessage(activity, back);
				if (errorMsg != null && !"".equals(errorMsg)) {
					ToastUtil.show(activity, errorMsg);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// Opens the shared spinner that onPostExecute closes.
			progressDialog = new LoadingDialog().create(activity, "处理中...");
			progressDialog.show();

		}
	}	

}
