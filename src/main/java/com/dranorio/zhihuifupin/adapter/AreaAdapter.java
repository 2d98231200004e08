package com.dranorio.zhihuifupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.model.Area;

import java.util.ArrayList;

/**
 * 地区树列表，每行显示按层级缩进的地区名
 */
public class AreaAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Area.DataBean> areaList;

    public AreaAdapter(Context context, ArrayList<Area.DataBean> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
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
        holder.title.setText(areaList.get(position).getTitle_show());
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
    }
}
