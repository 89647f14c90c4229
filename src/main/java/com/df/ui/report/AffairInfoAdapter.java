/*
 * Backs a list of affair rows: each row shows a priority icon, a formatted time and the content,
 * and its more button opens an edit/delete dialog. Edit starts EditAffairActivity for result with
 * request code 100, passing the affair's getType value as the id, plus the row and currentPos.
 * Delete asks for confirmation, and then DeleteAffairTask sends that id to the server off the main
 * thread. On success, the task removes the affair from the local store and from the shared items
 * list, then refreshes the list.
 */
package com.df.ui.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.df.bg.data.local.LocalAffairStore;
import com.df.bg.api.write.AffairWriteApi;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AffairInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 日程
 */
public class AffairInfoAdapter extends BaseAdapter {
	
    /**
     * Holds AffairInfo objects; the constructor keeps the caller's list as given, so removals by
     * DeleteAffairTask change it in place and getCount follows them.
     */
    LinkedList items;
    
    /**
     * View 布局
     */
    private LayoutInflater inflater;
    /**
     * Shared by all rows: getView reassigns it on every call, so it only refers to the row being
     * bound at that moment.
     */
    private ViewHolder viewHolder;
    
    Activity activity;

    /**
     * Not used here except to pass it unchanged to the edit screen as the currentpos extra.
     */
    int currentPos = 0;
	/**
	 * Row index of the most recent delete confirmation. DeleteAffairTask removes the row
	 * looked up from the id it sends, not this row.
	 */
	int deletePosition=0;
	
    
    public AffairInfoAdapter(Activity activity,LinkedList items,int currentPos) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.currentPos = currentPos;
    }
    
	/**
	 * The id goes both to the constructor and to execute; doInBackground uses only the constructor
	 * value.
	 */
	public final void deleteAffair(int deleteposition) {
		new DeleteAffairTask(this,deleteposition).execute(new Integer[] { Integer.valueOf(deleteposition) });
	}
    
    public int getCount() {
        return items.size();
    }
    
    public Object getItem(int position) {
        return items.get(position);
    }
    
    /**
     * The row position doubles as the id, so ids shift when a row is removed.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView,ViewGroup parent) {
        // A new row view is inflated and its four child views are cached in a holder tag; a
        // recycled view reuses that holder, so findViewById runs once per row view.
        if (convertView == null){        	
            viewHolder = new  ViewHolder(this);
            convertView = inflater.inflate(R.layout.myaffairinfo_list_item, null);
            viewHolder.priorityIcon = (ImageView)convertView.findViewById(R.id.myaffair_img_priority);
            viewHolder.moreButton = (ImageView)convertView.findViewById(R.id.more_opt);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.myffair_time);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.note_titletext);
            
            convertView.setTag(viewHolder);
          
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        final AffairInfo info = (AffairInfo)items.get(position);
        
		// getCount carries the priority: 1 shows the normal icon and 0 the urgent one. Any other
		// value sets no background, so a recycled row keeps the icon of its earlier item.
		int priority = info.getCount();
		
		if (priority == 1) {
			viewHolder.priorityIcon.setBackgroundResource(R.drawable.ic_dairy_put);//普通
		} else if (priority == 0)
			viewHolder.priorityIcon.setBackgroundResource(R.drawable.ic_dairy_jji);//紧急
        
        // getTitle holds the time value, which DateFormatter formats before display.
        viewHolder.timeView.setText(DateFormatter.format(info.getTitle()));
        String content=info.getContent();
        viewHolder.titleView.setText(content);
        // The listener is replaced on every bind so that the dialog captures this row's info and
        // position, not those of the view's earlier item.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(activity).create();
	
				dialog.show();
	
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_edit_delete);
	
				TextView editTextView = (TextView) window.findViewById(R.id.tv_edit);
				TextView deleteTextView = (TextView) window.findViewById(R.id.tv_delete);
				
				
				editTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
						// 打开修改界面
						Intent i = new Intent(activity, EditAffairActivity.class);
						i.putExtra("id", info.getType());
						i.putExtra("rowindex", position);
						i.putExtra("currentpos", currentPos);
						activity.startActivityForResult(i, 100);
						
					}
				});
	
				deleteTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
						// 弹出删除确认框
						deletePosition = position;
						// Holds the affair id from getType, not a row index; the task sends it to
						// the server and matches rows against it.
						final  int deleteposition = info.getType();
		
						final AlertDialog deleteDialog = new AlertDialog.Builder(activity).create();
						deleteDialog.show();
						Window deleteWindow = deleteDialog.getWindow();
						deleteWindow.setContentView(R.layout.dialog_cancel_ok);
						
						TextView tv_message=(TextView)deleteWindow.findViewById(R.id.tv_message);
						TextView tv_cancel=(TextView)deleteWindow.findViewById(R.id.tv_cancel);
						TextView tv_ok=(TextView)deleteWindow.findViewById(R.id.tv_ok);
						tv_message.setText("确定删除？");
						tv_cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								deleteDialog.cancel();
							}
						});
						tv_ok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								deleteDialog.cancel();
								deleteAffair(deleteposition);
							}
						});
					}
				});
	
			}
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView priorityIcon;
        ImageView moreButton;
        TextView timeView;
        TextView titleView;
        
        final AffairInfoAdapter owner;
        ViewHolder(AffairInfoAdapter ownerObj){
        	this.owner=ownerObj;
        }
    }
    
    /**
     * Runs the server delete for one affair id and applies the same delete locally only after a
     * success response.
     */
    static class DeleteAffairTask extends AsyncTask {// 删除日程
    	private final int position;
    	final AffairInfoAdapter adapter;
    	DeleteAffairTask(AffairInfoAdapter adapterObj,int deleteposition){
    		this.adapter=adapterObj;
    		this.position=deleteposition;
    	}
        protected Object doInBackground(Object... params) {
			return AffairWriteApi.deleteAffair(BaseActivity.UserSession.getSessionKey(), position);
		}
		
        protected void onPostExecute(Object result) {
        	String response = (String) result;
        	if(ResponseChecker.getInstance().isSuccess(response)){
        		LocalAffairStore.getInstance().deleteAffair(adapter.activity,position, BaseActivity.UserSession.getUserId());        		
        		ToastUtil.showResource(adapter.activity, R.string.deletesuccess);
        		// Removes the first row whose getType equals the id, then stops; for example, rows
        		// with ids 7, 9 and 12 and id 9 leave 7 and 12. If no row matches, the list is
        		// unchanged but the adapter is still notified.
        		for (int i = 0; i < adapter.items.size(); i++) {
        			if (((AffairInfo) adapter.items.get(i)).getType() == position) {
        				adapter.items.remove(i);
        				break;
        			}
        		}
                adapter.notifyDataSetChanged();
        	}else{
        		// On failure nothing is removed locally or from the list; the server's error text
        		// is shown instead.
        		String msg=ResponseChecker.getInstance().getErrorMessage(adapter.activity, response);
        		ToastUtil.showText(adapter.activity, msg);
        	}
        }
    }
}
