/*
 * Binds a list of PoorList.DataBean records to rows of the people_item layout in a ListView, one
 * row per list element. getView inflates a row only when no recycled view is given and caches its
 * child views in a ViewHolder kept as the view's tag. On every call it refills the avatar, name,
 * address, population/workers text, update time and three flag labels from the record at that
 * position. The list is held by reference, so the owner changes that list and then calls
 * notifyDataSetChanged to redraw.
 */
package com.dranorio.zhihuifupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.model.PoorList;

import java.util.ArrayList;

public class PeopleInfoAdapter extends BaseAdapter {

    private Context context;
    private int selsetIndex;
    /**
     * Kept as the caller's reference; getCount and getView read it directly, so its current size
     * sets the row count.
     */
    private ArrayList<PoorList.DataBean> peopleArrayList;

    public PeopleInfoAdapter(Context context, ArrayList<PoorList.DataBean> peopleArrayList, int selsetIndex) {
        this.context = context;
        this.peopleArrayList = peopleArrayList;
        this.selsetIndex = selsetIndex;
    }

    @Override
    public int getCount() {
        return peopleArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return peopleArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches a record only while the list order
        // stays the same.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse: inflate one and cache its
        // children so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.people_item, null);
            holder = new ViewHolder();

            holder.img = (ImageView) convertView.findViewById(R.id.people_img);
            holder.village = (TextView) convertView.findViewById(R.id.people_village);
            holder.villageInfo = (TextView) convertView.findViewById(R.id.people_villageInfo);
            holder.peopleNum = (TextView) convertView.findViewById(R.id.people_peopleNum);
            holder.dangerous = (TextView) convertView.findViewById(R.id.people_dangerous);
            holder.care = (TextView) convertView.findViewById(R.id.people_care);
            holder.date = (TextView) convertView.findViewById(R.id.people_date);
            holder.out_poor  = (TextView) convertView.findViewById(R.id.people_out_poor);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous record, which is why every field below is
            // rewritten.
            holder = (ViewHolder) convertView.getTag();
        }

        // With BaseAdapter's defaults the type count is 1 and every item type is 0, so 1 > 0 holds
        // and each row is filled.
        if (getViewTypeCount() > getItemViewType(position)) {
            // Picasso loads the avatar URL asynchronously into the image and shows R.mipmap.head1
            // if loading fails.
            Picasso.with(context).load(peopleArrayList.get(position).getAvatar()).error(R.mipmap.head1).into(holder.img);

            holder.village.setText(peopleArrayList.get(position).getName());
            holder.villageInfo.setText(peopleArrayList.get(position).getAddress());
            // Joins the two counts with a slash; for example, population "5" and workers "2"
            // display as "5/2".
            holder.peopleNum.setText(peopleArrayList.get(position).getPopulation() + "/" + peopleArrayList.get(position).getWorkers());

            // Both branches set visibility, so a recycled row never keeps the last record's label
            // state; here the label shows only for "是".
            if (peopleArrayList.get(position).getHouse().equals("是")) {
                holder.dangerous.setVisibility(View.VISIBLE);
            } else {
                holder.dangerous.setVisibility(View.GONE);
            }
            // This check is the reverse of the house check: the care label is hidden for "是" and
            // shown for any other value.
            if (peopleArrayList.get(position).getMedical().equals("是")) {
                holder.care.setVisibility(View.GONE);
            } else {
                holder.care.setVisibility(View.VISIBLE);
            }
            holder.date.setText(peopleArrayList.get(position).getUpdate_time());
            // The label is hidden only for "否"; any other value shows it with fixed text.
            if (peopleArrayList.get(position).getIf_out_poor().equals("否")) {
                holder.out_poor.setVisibility(View.GONE);
            } else {
                holder.out_poor.setVisibility(View.VISIBLE);
                holder.out_poor.setText("已脱贫");
            }

        }
        return convertView;
    }

    /**
     * Only stores the index; no redraw is triggered here.
     */
    public void setIndex(int index) {
        this.selsetIndex = index;
    }

    /**
     * Holds one inflated row's child views; one instance per row, attached as that row's tag.
     */
    private class ViewHolder{
        private ImageView img;
        private TextView  village;
        private TextView villageInfo;
        private TextView peopleNum;
        private TextView dangerous;
        private TextView care;
        private TextView date;
        private TextView  out_poor;
    }
}
