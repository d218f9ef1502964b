/*
 * Shows a bottom sheet listing address models, inflated from a caller-chosen layout id and sized
 * to a caller-given pixel height. The constructor only stores its arguments, and onCreate runs
 * after the layout is inflated. It applies the height, wires the close icon and binds the adapter.
 */
package com.velratra.wecan.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.Shop1ProductDetailActivity;
import com.velratra.wecan.activity.user.address.AddAddressActivity;
import com.velratra.wecan.adapter.AddressSelectAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class AddressSelectPopu extends BottomPopupView {

    private Shop1ProductDetailActivity activity;
    private List<AddressModel> list;
    private LinearLayout ll;
    private XListView listView;
    private int height;
    private int layoutId;

    /**
     * The activity must be the product detail screen, because the close icon calls its
     * gotoActivity. The height is applied to the container unchanged.
     */
    public AddressSelectPopu(@NonNull Shop1ProductDetailActivity activity,int layoutId, List<AddressModel> list,int height) {
        super(activity);
        this.activity = activity;
        this.list = list;
        this.height = height;
        this.layoutId = layoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The layout passed in must contain views with the ids ll, iv_close and listView, or these
        // lookups fail.
        ll = findViewById(R.id.ll);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.height =  height;
        ll.setLayoutParams(layoutParams);

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gotoActivity(AddAddressActivity.class);
            }
        });
        listView = findViewById(R.id.listView);
        AddressSelectAdapter adapter = new AddressSelectAdapter(activity,list,this);
        listView.setAdapter(adapter);

        // Both pull gestures are off, so the list shows only the given rows, with no refresh or
        // load-more header.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }
}
