package com.calretor.office.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框: while the user types the name part, the drop-down offers the name with the common
 * mail domains ("abc" -> abc@qq.com, abc@163.com ...; "abc@1" -> abc@163.com, abc@126.com, abc@139.com).
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "139.com", "foxmail.com", "gmail.com", "hotmail.com", "outlook.com", "yahoo.com"};

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setThreshold(1);
        setAdapter(new EmailAdapter(context));
    }

    private static class EmailAdapter extends BaseAdapter implements Filterable {

        private final LayoutInflater inflater;
        private List<String> items = new ArrayList<String>();

        EmailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            ((TextView) convertView).setText(items.get(position));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<String> list = new ArrayList<String>();
                    String text = constraint == null ? "" : constraint.toString().trim();
                    int at = text.indexOf('@');
                    String name = at < 0 ? text : text.substring(0, at);
                    String domain = at < 0 ? "" : text.substring(at + 1).toLowerCase();
                    if (name.length() > 0 && domain.indexOf('@') < 0) {
                        for (String d : DOMAINS) {
                            // a domain already typed out in full needs no suggestion
                            if (d.startsWith(domain) && !d.equals(domain)) {
                                list.add(name + "@" + d);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    items = (List<String>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
