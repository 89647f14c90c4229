/*
 * Lets the user pick a field-visit position from a JSON array passed in the "postions" extra, then
 * returns the choice to the caller. The array is parsed into mList, which backs the adapter and is
 * read again by the row click handler. Either choice ends with setResult(RESULT_OK) and finish,
 * and adds "Name" and "ID" extras to the launching intent. A row tap returns that position's name
 * and id, and the separate rl_select row returns a fixed prompt text with ID 0.
 */
package com.calretor.office.attend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calretor.office.R;
import com.calretor.office.adapter.LegworkPositionAdapter;
import com.calretor.office.bean.LegworkPosition;
import com.calretor.office.ui.BaseActivity;

import java.util.List;

public class SelectLegworkPosActivity extends BaseActivity {

    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private ListView mListView;
    private LegworkPositionAdapter maAdapter;
    private RelativeLayout rl_select;
    private String positionList;
    private List<LegworkPosition> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pos);
        rl_select=(RelativeLayout) findViewById(R.id.rl_select);
        // The layout is shared with the positions list screen, and only this screen shows the
        // rl_select row.
        rl_select.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.lv_positions);

        top_btn_left=(TextView) findViewById(R.id.top_btn_left);
        top_btn_right=(TextView) findViewById(R.id.top_btn_right);
        top_title=(TextView) findViewById(R.id.top_title);
        top_btn_right =(TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        //返回
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            positionList = intent.getStringExtra("postions");
            top_title.setText("选择位置");
            // mList is kept in a field because the item click handler indexes it by row position.
            mList = JSONArray.parseArray(positionList, LegworkPosition.class);
            maAdapter = new LegworkPositionAdapter(mList, this);
            mListView.setAdapter(maAdapter);
        }

        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is written into the launching intent, so the caller gets back its own
                // extras plus Name and ID.
                Intent intent = getIntent();
                intent.putExtra("Name","请选择");
                // This row returns ID 0 together with the prompt text as its name, not a real
                // position.
                intent.putExtra("ID",0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView with no header row, so position indexes mList directly;
                // position 0 returns mList.get(0).
                Intent intent = getIntent();
                intent.putExtra("Name",mList.get(position).getLegworkPositionName());
                intent.putExtra("ID",mList.get(position).getLegworkPositionID());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
