/*
 * A ListView that adds a progress footer and acts as its own scroll listener, so it can ask for
 * more data when scrolling stops at the end. onScroll records the item count and the position
 * after the last visible row. onScrollStateChanged compares the two and calls onLoad once, showing
 * the footer. The caller must call LoadComplete to hide the footer and allow the next load, and
 * must set a listener with SetLoadListner before a load can trigger.
 */
package cn.velnotix.hnmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velnotix.hnmobile.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    int lastVisibleItem;
    int totalItemCount;
    int currentIndex;

    View progress;

    ILoadListner iLoadListner;

    boolean isLoading;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Every constructor calls initView, so each instance gets exactly one footer and registers
        // itself as its scroll listener.
        progress = LayoutInflater.from(context).inflate(R.layout.bottom_progress, null);
        addFooterView(progress);
        setOnScrollListener(this);
    }

    public interface ILoadListner {
        public void onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // When a touch drag starts, this only records the last visible position and returns, so
        // the load check runs only for the other scroll states.
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            currentIndex = view.getLastVisiblePosition();
            return;
        }

        // The total count includes the footer. With 20 rows plus the footer the total is 21, and
        // first 15 plus 6 visible gives 21, so the footer is on screen.
        if(totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            // The isLoading flag stops repeated idle events at the bottom from calling onLoad
            // again until LoadComplete clears it.
            if(!isLoading) {
                isLoading = true;
                progress.findViewById(R.id.ll_bottom_progress).setVisibility(VISIBLE);
                iLoadListner.onLoad();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.totalItemCount = totalItemCount;
        lastVisibleItem = firstVisibleItem + visibleItemCount;

    }

    public void LoadComplete() {
        isLoading = false;
        progress.findViewById(R.id.ll_bottom_progress).setVisibility(GONE);
    }

    public void SetLoadListner(ILoadListner iLoadListner) {
        this.iLoadListner = iLoadListner;
    }

}
