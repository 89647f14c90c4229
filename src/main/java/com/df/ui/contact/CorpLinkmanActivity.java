/*
 * Lists the contacts of one corporation, named by the "corpid" extra, under a top bar whose left
 * button closes the screen. The list and empty-state views are looked up, and LoadLinkmanTask then
 * runs with that id.
 */
package com.df.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

public class CorpLinkmanActivity extends BaseActivity {
    int corpId;
    ListView listView;
    RelativeLayout emptyLayout;
    Context context;
    /**
     * Starts empty and is shared with the adapter and the loading task through package access.
     */
    List linkmen = new ArrayList();
    LinkmanAdapter adapter;
    private View topBar;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.linkman);
        context = this;
        if (getIntent() != null) {
            // Without the extra, corpId stays 0 and is still passed to the task.
            corpId = getIntent().getIntExtra("corpid", 0);
        }
        // 初始化top bar
        topBar = findViewById(R.id.home_top);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) topBar.findViewById(R.id.top_title);
        titleView.setText("往来单位联系人");

        listView = (ListView) findViewById(R.id.lv_linkman);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_message);
        // Started last, after listView and emptyLayout are assigned.
        new LoadLinkmanTask(this).execute(corpId);

    }

}
