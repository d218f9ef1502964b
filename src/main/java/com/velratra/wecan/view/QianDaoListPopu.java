/*
 * Shows a bottom sheet with a non-pulling list of sign-in models, using a caller-given layout id
 * and half of a caller-given height. The constructor stores the arguments and onCreate applies
 * them once the layout exists. The close icon dismisses the sheet.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.QianDaoListAdapter;
import com.velratra.wecan.bean.model.QianDaoModel;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class QianDaoListPopu extends BottomPopupView {

    private Context context;
    private List<QianDaoModel> list;
    private LinearLayout ll;
    private XListView listView;
    private int height;
    private int layoutId;

    public QianDaoListPopu(@NonNull Context context,int layoutId, List<QianDaoModel> list,int height) {
        super(context);
        this.context = context;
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
        // The given layout must provide the ll, iv_close and listView ids.
        ll = findViewById(R.id.ll);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        // Integer halving: a height of 1601 gives an 800 px container.
        layoutParams.height =  height/2;
        ll.setLayoutParams(layoutParams);

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView = findViewById(R.id.listView);
        QianDaoListAdapter adapter = new QianDaoListAdapter(context,list);
        listView.setAdapter(adapter);

        // Pull refresh and load-more are both off, so the list shows only the rows it is given.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }
}
