/*
 * Lists village detail tabs by title through TitleAdapter, starting from the given selected index;
 * setDefSelect moves the marked tab and redraws, and an index outside the list marks none.
 */
package com.dranorio.zhihuifupin.adapter;

import android.content.Context;

import com.dranorio.zhihuifupin.model.VillageTabs;

import java.util.ArrayList;

/**
 * 村详情的分组标签，选中的一项标红
 */
public class PoorAdapter extends TitleAdapter<VillageTabs.DataBean> {

    public PoorAdapter(Context context, ArrayList<VillageTabs.DataBean> dataList, int selsetIndex) {
        super(context, dataList, selsetIndex);
    }

    @Override
    protected String getTitle(VillageTabs.DataBean item) {
        return item.getTitle();
    }

    public void setDefSelect(int index) {
        select(index);
    }
}
