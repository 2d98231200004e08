/*
 * Moves the first child view with the finger when it is pulled past its top or bottom edge and, on
 * release beyond 60dp of movement, calls the listener's onRefresh or onLoadMore.
 * dispatchTouchEvent sees every touch and then passes it on to FrameLayout, so the child still
 * scrolls and gets clicks. The state field blocks further pulls after a callback until
 * refreshFinish or loadmoreFinish sets it back to INIT.
 */
package com.dranorio.zhihuifupin.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包住一个列表的下拉刷新、上拉加载布局：列表在顶部时下拉、在底部时上拉，松手后回调监听，
 * 直到 refreshFinish / loadmoreFinish 结束这次刷新或加载
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    // 手指移动距离与内容移动距离的比例
    private static final float RATIO = 2;
    private int state = INIT;
    private float downY;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinish(int refreshResult) {
        state = INIT;
    }

    public void loadmoreFinish(int refreshResult) {
        state = INIT;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Content moves half the finger distance, e.g. a 200px drag down gives pull 100,
                // and it moves only while no refresh or load is running and the child cannot
                // scroll further in that direction.
                float pull = (ev.getY() - downY) / RATIO;
                if (state == INIT && (pull > 0 && !content.canScrollVertically(-1)
                        || pull < 0 && !content.canScrollVertically(1))) {
                    content.setTranslationY(pull);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 拉过的距离超过刷新距离才回调
                float refreshDist = 60 * getResources().getDisplayMetrics().density;
                // The threshold is 60dp in pixels; at density 3 that is 180px of content movement,
                // so 360px of finger movement.
                if (mListener != null && content.getTranslationY() > refreshDist) {
                    state = REFRESHING;
                    mListener.onRefresh(this);
                } else if (mListener != null && content.getTranslationY() < -refreshDist) {
                    state = LOADING;
                    mListener.onLoadMore(this);
                }
                // Translation goes back to 0 on every release, so while state is not INIT a later
                // release sees 0 and fires no callback.
                content.setTranslationY(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
