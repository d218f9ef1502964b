package com.velratra.wecan.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderActivity;
import com.velratra.wecan.fragment.UserOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The order list opened on a state's tab, and the rows of a list as the order screens show them. */
final class OrderScreens {

    private OrderScreens() {
    }

    /** OrderActivity opened on the tab of the order state (null for all). */
    static Activity orders(String state) {
        return AppTestBase.start(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra(OrderActivity.ORDER_STATE, state));
    }

    /** The list of the tab showing orders of that type ("all", "unpay", "confirmed"...). */
    static ListView tab(Activity orders, String type) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (type.equals(((UserOrderFragment) f).getOrderType())) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The list's rows (headers and footers left out), once they are drawn. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
