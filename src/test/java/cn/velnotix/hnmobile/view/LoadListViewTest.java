/*
 * Checks LoadListView's load-more rule. Its listener runs when scrolling comes to rest with the
 * last row showing, and the bottom progress view then appears. No further load starts until
 * LoadComplete hides that view.
 */
package cn.velnotix.hnmobile.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.velnotix.hnmobile.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadListViewTest {
    /**
     * Lays the list out at a fixed 480 by 800, so its visible positions follow the rows and the
     * selection.
     */
    static void lay(LoadListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void loadsOnceWhenTheListRestsAtItsEndUntilLoadComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadListView list = new LoadListView(activity);
        activity.setContentView(list);
        String[] rows = new String[60];
        java.util.Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        int[] loads = {0};
        list.SetLoadListner(() -> loads[0]++);
        View progress = list.findViewById(R.id.ll_bottom_progress);
        lay(list);

        // Idle at the top of 60 rows, so no load starts.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
        list.setSelection(list.getCount() - 1);
        lay(list);
        // A touch scroll at the end does not load; only coming to rest does.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(0, loads[0]);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle is ignored while the first load is still running, so the count stays at
        // 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, progress.getVisibility());
        list.LoadComplete();
        assertEquals(View.GONE, progress.getVisibility());
        // After LoadComplete, the next idle at the end loads again.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
