package com.dranorio.zhihuifupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.model.VillageTabs;

import java.util.ArrayList;

/**
 * 村详情的分组标签，选中的一项标红
 */
public class PoorAdapter extends BaseAdapter {

    private Context context;
    private int selsetIndex;
    private ArrayList<VillageTabs.DataBean> dataList;

    public PoorAdapter(Context context, ArrayList<VillageTabs.DataBean> dataList, int selsetIndex) {
        this.context = context;
        this.dataList = dataList;
        this.selsetIndex = selsetIndex;
    }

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
        holder.title.setText(dataList.get(position).getTitle());
        holder.title.setSelected(position == selsetIndex);
        return convertView;
    }

    public void setDefSelect(int index) {
        this.selsetIndex = index;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView title;
    }
}
