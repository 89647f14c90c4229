/*
 * Shows the positions passed in by the caller as a list and returns the one the user taps.
 * onCreate parses the JSON string extra "postions" into Position objects and binds them to a
 * PositionAdapter. A row tap puts that position's name and id onto the launching intent and
 * finishes with RESULT_OK.
 */
package com.calretor.office.attend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calretor.office.R;
import com.calretor.office.adapter.PositionAdapter;
import com.calretor.office.bean.Position;
import com.calretor.office.ui.BaseActivity;

import java.util.List;

public class SelectPositionActivity extends BaseActivity {
    private ListView mListView;
    private PositionAdapter maAdapter;
    private List<Position> mList;
    private String positionList;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pos);
        mListView = (ListView) findViewById(R.id.lv_positions);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("选择考勤位置");
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Intent intent = getIntent();
        if (intent != null) {
            // The extra key is spelled "postions" and must match the caller's key exactly.
            positionList = intent.getStringExtra("postions");
            mList = JSONArray.parseArray(positionList, Position.class);
            maAdapter = new PositionAdapter(mList, this);
            mListView.setAdapter(maAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is the same intent that started this activity, so it still carries
                // the "postions" extra alongside the new "Name" and "ID" extras. The row position
                // indexes mList directly.
                intent.putExtra("Name", mList.get(position).getName());
                intent.putExtra("ID", mList.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
