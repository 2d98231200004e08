/*
 * Lets a listener receive PullToRefreshLayout1 instead of the base type: setOnRefreshListener
 * wraps the given listener in a base listener whose callbacks pass PullToRefreshLayout1.this.
 * Touch handling, thresholds and the finish methods are the base class's.
 */
package com.dranorio.zhihuifupin.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 PullToRefreshLayout 相同，只是监听回调传入的是 PullToRefreshLayout1
 */
public class PullToRefreshLayout1 extends PullToRefreshLayout {

    public PullToRefreshLayout1(Context context) {
        super(context);
    }

    public PullToRefreshLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the base setter, since its parameter is a different
     * interface; the base setter with a base listener still works.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                listener.onRefresh(PullToRefreshLayout1.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listener.onLoadMore(PullToRefreshLayout1.this);
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout1 pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout);
    }
}
