/*
 * Base list adapter that shows one title per row and marks at most one row as selected. Subclasses
 * supply only getTitle; getView inflates list_item once per recycled row, caches its TextView in a
 * ViewHolder tag, and on every bind sets the text and the selected state. select changes the
 * marked index and calls notifyDataSetChanged so visible rows are bound again.
 */
package com.dranorio.zhihuifupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;

import java.util.ArrayList;

/**
 * 每行一个标题的列表，选中的一行标红（selsetIndex 为 -1 时不标）
 */
public abstract class TitleAdapter<T> extends BaseAdapter {

    private Context context;
    private int selsetIndex;
    /**
     * The caller's list itself is kept, not a copy, so changes to it show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<T> dataList;

    public TitleAdapter(Context context, ArrayList<T> dataList, int selsetIndex) {
        this.context = context;
        this.dataList = dataList;
        this.selsetIndex = selsetIndex;
    }

    protected abstract String getTitle(T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getTitle(dataList.get(position)));
        // Only position == selsetIndex is selected, so -1 or any index outside 0..count-1 leaves
        // every row unselected.
        holder.title.setSelected(position == selsetIndex);
        return convertView;
    }

    protected void select(int index) {
        this.selsetIndex = index;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView title;
    }
}
