/*
 * Lists villages by title through TitleAdapter; setIndex moves the highlighted row to another
 * index and redraws the list, and -1 clears the highlight.
 */
package com.dranorio.zhihuifupin.adapter;

import android.content.Context;

import com.dranorio.zhihuifupin.model.Village;

import java.util.ArrayList;

/**
 * 帮扶村列表，选中的村标红
 */
public class AddressAdapter extends TitleAdapter<Village.DataBean> {

    public AddressAdapter(Context context, ArrayList<Village.DataBean> dataList, int selsetIndex) {
        super(context, dataList, selsetIndex);
    }

    @Override
    protected String getTitle(Village.DataBean item) {
        return item.getTitle();
    }

    public void setIndex(int index) {
        select(index);
    }
}
