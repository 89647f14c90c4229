/*
 * Inflates a row layout once and stays attached to it as the view's tag. Adapters call get() from
 * getView with the recycled view, the holder records the row index, and getConvertView returns the
 * view to hand back to the list.
 */
package com.calretor.office.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calretor.office.R;
import com.calretor.office.util.HeadBitmapHolder;

/**
 * @describe 通用ViewHolder的类
 */
public class ViewHolder {
    private final SparseArray<View> viewCache;
    private int position;//数据下标
    private View convertView;
    /** 未取到值时 使用 默认图片 */
    private HeadBitmapHolder defaultHead;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.viewCache = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        defaultHead = new HeadBitmapHolder(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_default));
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // The cast assumes every recycled view was built by this class, since only the
            // constructor sets the tag; the stored index is then refreshed to the row now being
            // bound.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * @return 拿到item视图
     */
    public View getConvertView() {
        return convertView;
    }
    
    
}
