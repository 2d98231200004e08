/*
 * Lists area tree nodes through TitleAdapter using each node's title_show text, with the selected
 * index fixed at -1 so no row is marked.
 */
package com.dranorio.zhihuifupin.adapter;

import android.content.Context;

import com.dranorio.zhihuifupin.model.Area;

import java.util.ArrayList;

/**
 * 地区树列表，每行显示按层级缩进的地区名
 */
public class AreaAdapter extends TitleAdapter<Area.DataBean> {

    public AreaAdapter(Context context, ArrayList<Area.DataBean> areaList) {
        super(context, areaList, -1);
    }

    @Override
    protected String getTitle(Area.DataBean item) {
        return item.getTitle_show();
    }
}
