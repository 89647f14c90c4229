/*
 * Read-only attendance detail for one check record passed in the "mOneCheck" extra. onCreate binds
 * the views, then fills them: staff name and date, an attendance state coloured by its text, a
 * review state coloured by its numeric status, and check-in and check-out method details parsed
 * from the record's remark by CheckRemarkParser. Each method text decides which sub-panels show:
 * fingerprint hides the IP and photo panels, web registration shows the IP, and phone shows
 * position, address and a photo loaded through ImageLoader. Only the top-left button is handled,
 * and it finishes the screen.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.parser.CheckRemarkParser;
import com.df.bg.view.model.CheckDetailInfo;
import com.df.bg.view.model.ChecksInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 考勤详情
 *
 */
@SuppressLint("NewApi")
public class ActCheckDetail extends BaseActivity implements View.OnClickListener 
{
	public ChecksInfo checkInfo;//当前签到信息
	CheckDetailInfo detailInfo;//签到详情信息
	/**
	 * Static, so all instances share it; it holds the staff of the most recently shown record
	 * until another record replaces it.
	 */
	public static StaffInfo currentStaff = null;//考勤员工信息
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared default display options, used for both the check-in and the check-out photo.
	 */
	private DisplayImageOptions displayOptions = ImageOptions.defaultOptions; 
	public Context context;//上下文
	
	private TextView staffNameView;//姓名
	private TextView checkDateView;//考勤日期 
	private TextView curStateView;//当前状态
	private TextView inTimeView;//上班签到 
	private TextView outTimeView;//下班签到 
	private TextView checkStatusView;//考勤状态
	private TextView rewardsView;//积分  
	private TextView inCheckTypeView;//签到类型
	private TextView inIpView;//签到ip地址
	private ImageView inFacePicView;//签到照    
	private TextView inPositionView;//签到定位
	private TextView inAddressView;//签到地址 
	
	private TextView outCheckTypeView;//签退类型
	private TextView outIpView;//签退ip地址
	private ImageView outFacePicView;//签退照
	private TextView outPositionView;//签退定位
	private TextView outAddressView;//签退地址

	private LinearLayout inIpLayout;//签到ip地址
	private LinearLayout inPhoneLayout;//签到照
	private LinearLayout outIpLayout;//签退ip地址
	private LinearLayout outPhoneLayout;//签退照

	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	
	@Override
	public void onClick(View v) 
	{
		// The left top-bar button is the only view wired to this handler; any other id falls
		// through and does nothing.
		switch (v.getId()) 
		{
		    case R.id.linear_btn_left:
		    	this.finish();
		    	break;
		    default:
		    	break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//将activity添加到容器中
		ExitApplication.getInstance().addActivity(this);
		
		//取消title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//加载布局文件
		setContentView(R.layout.check_detail);
		
		context = this;
		
		//获取参数
		checkInfo = (ChecksInfo)this.getIntent().getExtras().getParcelable("mOneCheck");
		
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		titleView.setText("考勤详情");
		
		leftButton.setOnClickListener(this);
		// The right top-bar button is hidden, which leaves the left one as the only action.
		rightButton.setVisibility(View.GONE);
		
		staffNameView = (TextView)findViewById(R.id.ck_staffname);//姓名 
		checkDateView = (TextView)findViewById(R.id.ck_checkdate);//考勤日期
		curStateView = (TextView)findViewById(R.id.ck_curstate);//当前状态
		inTimeView = (TextView)findViewById(R.id.ck_intime);//上班签到 
		outTimeView = (TextView)findViewById(R.id.ck_outtime);//下班签到 
		checkStatusView = (TextView)findViewById(R.id.ck_checkstatus);//考勤状态
		rewardsView = (TextView)findViewById(R.id.ck_rewards);//积分 
		inCheckTypeView = (TextView)findViewById(R.id.ck_in_checktype);//签到类型 
		inIpView = (TextView)findViewById(R.id.ck_in_ipadr);//签到ip地址 
		inFacePicView = (ImageView)findViewById(R.id.ck_in_facepic);//签到照
		inPositionView = (TextView)findViewById(R.id.ck_in_position);//签到定位 
		inAddressView = (TextView)findViewById(R.id.ck_in_address);//签到地址 
	
		outCheckTypeView = (TextView)findViewById(R.id.ck_out_checktype);//签退类型 
		outIpView = (TextView)findViewById(R.id.ck_out_ipadr);//签退ip地址
		outFacePicView = (ImageView)findViewById(R.id.ck_out_facepic);//签退照
		outPositionView = (TextView)findViewById(R.id.ck_out_position);//签退定位
		outAddressView = (TextView)findViewById(R.id.ck_out_address);//签退地址

		inIpLayout = (LinearLayout)findViewById(R.id.linear_in_ipadr);//签到ip地址
		inPhoneLayout = (LinearLayout)findViewById(R.id.linear_in_phonecheck);//签到照
		outIpLayout = (LinearLayout)findViewById(R.id.linear_out_ipadr);//签退ip地址
		outPhoneLayout = (LinearLayout)findViewById(R.id.linear_out_phonecheck);//签退照

		// Without a record, all the filling below is skipped and the views keep their layout
		// defaults.
		if(checkInfo != null)
		{
			//解析remark字段数据
			detailInfo = new CheckDetailInfo();
			// The empty CheckDetailInfo made above is replaced by the parser's result; the getters
			// further down need this result to be non-null.
			detailInfo = CheckRemarkParser.parse(checkInfo.getRemark());

			currentStaff = checkInfo.getCategory();
			staffNameView.setText(currentStaff.getStaffName());
			checkDateView.setText(checkInfo.getTitle());
			
			// The attendance state is read as text from the location field, and the text picks the
			// colour. Text that matches none of the cases is still shown but keeps the view's
			// current colour.
			String location = checkInfo.getLocation();

			// The single | evaluates both equals calls; either match gives the same blue.
			if("考勤中".equals(location) | "缺勤".equals(location))//考勤中  缺勤 
			{
				checkStatusView.setTextColor(Color.parseColor("#003399"));
			}
			else if("正常".equals(location))//正常
			{
				checkStatusView.setTextColor(Color.parseColor("#3CB371"));
			}
			else if("迟到".equals(location)) //迟到
			{
				checkStatusView.setTextColor(Color.parseColor("#990033"));
			}
			else if("早退".equals(location)) //早退
			{
				checkStatusView.setTextColor(Color.parseColor("#cc9933"));         				 
			}				 
			else if("迟到早退".equals(location)) //迟到早退
			{
				checkStatusView.setTextColor(Color.parseColor("#996633"));	      			   
			}         			 
			checkStatusView.setText(location);
			inTimeView.setText(checkInfo.getStartTime());
			outTimeView.setText(checkInfo.getEndTime());

			rewardsView.setText(checkInfo.getNote());
			
			// Statuses 0 to 3 map to pending review, pending settlement, questioned and settled.
			// Any other value leaves statusString null, so setText shows an empty field and the
			// colour stays as it was.
			int status = checkInfo.getStatus();
			
			String statusString = null;

			if(status == 0)//待审核
			{
				curStateView.setTextColor(Color.parseColor("#fe0202"));
				statusString = "待审核"; //待审核          
			}
				 
			if(status == 1)//待结算
			{
				curStateView.setTextColor(Color.parseColor("#003399"));	          	  				 	    
				statusString = "待结算"; //待结算           		 
			}

			if(status == 2)// 置疑
			{
				curStateView.setTextColor(Color.parseColor("#fe0202"));	         				 
				statusString = "置疑";//置疑          		 
			}
			
			if(status == 3)//已结算
			{
				curStateView.setTextColor(Color.parseColor("#3CB371"));	         				 
				statusString = "已结算"; //已结算
			}
			curStateView.setText(statusString);
			
            // Check-in and check-out methods come from the parsed remark, and each one controls
            // its own pair of panels.
            String inCheckType = detailInfo.getInCheckType(); //上班签到类型 
        	String outCheckType = detailInfo.getOutCheckType();//下班签向类型
                        
        	inCheckTypeView.setText(inCheckType);
        	outCheckTypeView.setText(outCheckType);
        	
        	// Fingerprint hides both panels. Web registration shows the IP panel but leaves the
        	// photo panel as the layout set it; phone does the opposite. Text that matches none of
        	// them leaves both panels unchanged.
        	if("指纹".equals(inCheckType))//指纹 
        	{
        		inIpLayout.setVisibility(View.GONE);
        		inPhoneLayout.setVisibility(View.GONE);
        	}
        	
        	if("网页登记".equals(inCheckType))//网页 
        	{
        		inIpLayout.setVisibility(View.VISIBLE);
        		inIpView.setText(detailInfo.getInIp());                    		
        	}
        	
        	if("手机".equals(inCheckType))//手机签到
        	{
        		inPhoneLayout.setVisibility(View.VISIBLE);
        		inPositionView.setText(detailInfo.getInPosition()); //获取上班签到地点
        		inAddressView.setText(detailInfo.getInAddress()); //获取上班签到地点对应的地址
        	
        		// The face photo loads asynchronously into the view using the shared options; the
        		// null listener means no load callbacks are received.
        		imageLoader.displayImage(detailInfo.getInFacePic(), inFacePicView, displayOptions, null);
        	}
        	
        	// Same panel rules as check-in, applied to the check-out panels.
        	if("指纹".equals(outCheckType) )//指纹 
        	{
        		outIpLayout.setVisibility(View.GONE);
        		outPhoneLayout.setVisibility(View.GONE);
        	}
        	
        	if("网页登记".equals(outCheckType))  //网页签退
        	{
        		outIpLayout.setVisibility(View.VISIBLE);
        		outIpView.setText(detailInfo.getOutIp());                       		
        	}  
        	
        	if("手机".equals(outCheckType))  //手机签退
        	{
        		outPhoneLayout.setVisibility(View.VISIBLE);
        		
        		outPositionView.setText(detailInfo.getOutPosition()); //获取下班签到地点
        		outAddressView.setText(detailInfo.getOutAddress()); //获取下班签到地点对应的地址
        		
        		// The check-out photo loads the same way as the check-in photo, into its own view.
        		imageLoader.displayImage(detailInfo.getOutFacePic(), outFacePicView, displayOptions, null);    	  				 
        	}
        	
		}
		
	}
}
