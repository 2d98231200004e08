package com.dranorio.zhihuifupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.model.Village;

import java.util.ArrayList;

/**
 * 帮扶村列表，选中的村标红
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private int selsetIndex;
    private ArrayList<Village.DataBean> dataList;

    public AddressAdapter(Context context, ArrayList<Village.DataBean> dataList, int selsetIndex) {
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

    public void setIndex(int index) {
        this.selsetIndex = index;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView title;
    }
}
