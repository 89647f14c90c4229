package com.df.ui.apps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calretor.office.capture.CaptureActivity;
import com.df.ui.openim.SimpleWebViewActivity;
import com.calretor.office.R;

public class QuickOptionDialog extends Dialog{
    public QuickOptionDialog(Context context){
        this(context, R.style.df_quick_option_dialog);
    }

    private QuickAppboard mFaceRoot;
    private RelativeLayout iv_close;

    public QuickOptionDialog(final Context context,int theme){
        super(context,theme);
        final View scrollView = getLayoutInflater().inflate(R.layout.app_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        mFaceRoot = (QuickAppboard) scrollView.findViewById(R.id.face_ll);
        iv_close = (RelativeLayout) scrollView.findViewById(R.id.rl_close);
        mFaceRoot.setEventListener(new QuickAppboard.EventListener() {
            @Override
            public void onAppSelected(String appName) {
                switch (Integer.parseInt(AppRegistry.getInstance().getAppMap().get(appName))){
                    //根据应用类型启动相应的应用
                    case 0:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/group/feed/say.html", "");
                        break;
                    case 1:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/notepad/add.html", "");
                        break;
                    case 2:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/schedule/addschedule.html", "");
                        break;
                    case 3:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/attendance/leave/create.html", "");
                        break;
                    case 4:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/attendance/overtime/create.html", "");
                        break;
                    case 5:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/attendance/signin.html", "");
                        break;
                    case 6:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/workflow/add.html", "");
                        break;
                    case 7:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/report/add.html", "");
                        break;
                    case 8:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/group/announcement/create.html", "");
                        break;
                    case 9:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/group/project/create.html", "");
                        break;
                    case 10:
                        viewUrlInSimpleWebView(context, "file:///android_asset/public/group/create.html", "");
                        break;
                    case 11:
                        Intent i = new Intent(context, CaptureActivity.class);
                        context.startActivity(i);
                        break;
                    default:
                        break;
                }
            }
        });

        iv_close.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        super.setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void viewUrlInSimpleWebView(Context context, String url, String title) {
        Intent i = new Intent(context, SimpleWebViewActivity.class);
        i.putExtra("url",url);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window gDialogWindow = this.getWindow();
        gDialogWindow.setGravity(Gravity.BOTTOM);
        Display gDisplay = gDialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = gDialogWindow.getAttributes();
        lp.width = gDisplay.getWidth();
        lp.height = gDisplay.getHeight();
        lp.alpha = 0.95f;
        gDialogWindow.setAttributes(lp);
    }
}
