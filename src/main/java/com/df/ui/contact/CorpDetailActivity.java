/*
 * Shows one corporate contact, passed as the serializable "corp" extra, with its name, type,
 * contact count and phone. Tapping the contact count opens CorpLinkmanActivity for that corp id.
 * Tapping the phone opens a custom confirm dialog before dialing.
 */
package com.df.ui.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.CorpInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 客户信息详情查看
 */
public class CorpDetailActivity extends BaseActivity{
    private View topBar;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private TextView titleView;
    private TextView nameView;
    private TextView typeView;
    private TextView linkmanView;
    private TextView phoneView;
    CorpInfo corp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.corpdetail);
        topBar = findViewById(R.id.home_top);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView)topBar.findViewById(R.id.top_title);
        titleView.setText("往来单位明细");
        nameView = (TextView)findViewById(R.id.corpname);
        typeView = (TextView)findViewById(R.id.corptype);
        linkmanView = (TextView)findViewById(R.id.corplinkman);
        linkmanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorpDetailActivity.this,CorpLinkmanActivity.class);
                // corp is assigned later in onCreate, but clicks come after onCreate returns, so
                // it is set by then.
                intent.putExtra("corpid",corp.getCorpId());
                CorpDetailActivity.this.startActivity(intent);
            }
        });
        phoneView = (TextView)findViewById(R.id.corpphone);
        if(getIntent() != null){
            // The "corp" extra must be present; the getters below are called on it without a null
            // check.
            corp = (CorpInfo) getIntent().getSerializableExtra("corp");
            nameView.setText(corp.getCorpName());
            typeView.setText(corp.getTypeName());
            // A count of 3 is shown as "3人".
            linkmanView.setText(corp.getLinkmanCount()+"人");
            phoneView.setText(corp.getTel());
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(corp.getTel());
                }
            });
        }

    }

    private void callPhone(String phone) {
        // Only an empty string is caught here; any other value, including null, goes on to the
        // dialog.
        if ("".equals(phone)) {
            ToastUtil.show(this, "号码为空！");
        } else {
            // The dialog is shown first and its window content is then replaced, so the custom
            // layout is what appears.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_cancel_ok);
            TextView messageView = (TextView) window.findViewById(R.id.tv_message);
            TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
            TextView okView = (TextView) window.findViewById(R.id.tv_ok);
            messageView.setText("确定给 " + phone + " 拨号？");
            // Both listeners receive the dialog, and the confirm listener also gets the number to
            // dial.
            cancelView.setOnClickListener(new DialCancelListener(this, dialog));
            okView.setOnClickListener(new DialConfirmListener(this, dialog, phone));
        }
    }
}
