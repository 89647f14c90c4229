package com.df.ui.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickAppAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Map<String,String> mAppMap;
    private List<String> mAppKeys = new ArrayList<String>();
    private List<String> mAppValues = new ArrayList<String>();
    private int mSize;
    private int mCurrentPage;

    public QuickAppAdapter(Context context, int currentPage, int size) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mSize = size;
        mCurrentPage = currentPage;
        mAppMap = AppRegistry.getInstance().getAppMap();
        initData();
    }

    private void initData(){
        for (Map.Entry<String,String> e : mAppMap.entrySet()){
            mAppValues.add(e.getValue());
            mAppKeys.add(e.getKey());
        }
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public Object getItem(int position) {
        int pos = getCount() * mCurrentPage + position;
        return pos < mAppMap.size() ? mAppKeys.get(pos) :null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickAppAdapter.ViewHolder viewHolder;
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.app_cell, null);
            viewHolder = new QuickAppAdapter.ViewHolder();
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_app);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.label = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (QuickAppAdapter.ViewHolder) convertView.getTag();
        }

        int index = getCount() * mCurrentPage + position;
        if (index < mAppMap.size()) {
            int resId = mContext.getResources().getIdentifier("btn_" + mAppValues.get(index), "drawable", mContext.getPackageName());
            viewHolder.icon.setImageResource(resId);
            viewHolder.label.setText(mAppKeys.get(index));
            viewHolder.container.setTag(viewHolder.container.getId(),mAppKeys.get(index));
            viewHolder.container.setVisibility(View.VISIBLE);
        }else {
            viewHolder.container.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {
        private LinearLayout container;
        private ImageView icon;
        private TextView label;
    }
}
