/*
 * Lists reward money entries, each row showing a description, an amount and a time. Which amount
 * is shown depends on whether the entry's added amount is zero.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.AwardModel;

import java.util.List;

/**
 * User award adapter
 * 奖励金明细
 */
public class UserAwardAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then returns 0.
     */
    private List<AwardModel> dataMs;


    public UserAwardAdapter(Context context, List<AwardModel> data) {
        this.context = context;
        this.dataMs = data;
    }

    public int getCount() {
        int count = 0;
        if (dataMs != null) {
            count = dataMs.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return dataMs == null ? null : dataMs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_award_item_layout, null);
        }
        final TextView title = AuViewHolder.get(convertView, R.id.title);
        final TextView content = AuViewHolder.get(convertView, R.id.content);
        final TextView addTime = AuViewHolder.get(convertView, R.id.addtime);

        final AwardModel model = dataMs.get(i);
        if (model != null) {
            title.setText(model.getDesc());
            // Shows the reduced amount when the added amount is exactly the string "0.00",
            // otherwise the added amount, e.g. adds "0.00" with reduce "5.00" shows "5.00". This
            // is a string match, so "0" or "0.0" would still show adds.
            content.setText(model.getAdds().equals("0.00") ? model.getReduce() : model.getAdds());
            addTime.setText(model.getAddTime());
        }
        return convertView;
    }

    public List<AwardModel> getModels() {
        return dataMs;
    }

    /**
     * Stores the reference and redraws.
     */
    public void setModels(List<AwardModel> models) {
        this.dataMs = models;
        notifyDataSetChanged();
    }


}
