/*
 * Shows the gold coin ledger as list rows, each with the action name, time and a signed, coloured
 * amount. The sign and colour come from comparing the entry's balance type with the values of
 * BalanceType.IN and BalanceType.OUT, with a neutral style for anything else. Colours are read
 * through the host fragment's activity, so the fragment must be attached while rows are built.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.GoldLineModel;
import com.velratra.wecan.ctype.BalanceType;

import java.util.List;

/**
 * 金币Adapter
 */
public class UserGoldLineAdapter extends BaseAdapter {
    private Fragment context;
    private List<GoldLineModel> goldLineModels;

    public UserGoldLineAdapter(Fragment context, List<GoldLineModel> goldLineModels) {
        this.context = context;
        this.goldLineModels = goldLineModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return goldLineModels == null ? 0 : goldLineModels.size();
    }

    @Override
    public Object getItem(int i) {
        return goldLineModels == null ? null : goldLineModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_gold_line_item_layout, null);

        TextView desc = (TextView) AuViewHolder.get(view, R.id.desc);
        TextView createTime = (TextView) AuViewHolder.get(view, R.id.createTime);
        TextView value = (TextView) AuViewHolder.get(view, R.id.value);

        GoldLineModel goldLineModel = goldLineModels.get(i);
        if(goldLineModel != null) {
            desc.setText(goldLineModel.getActionTypeName());
            createTime.setText(goldLineModel.getCreateTime());
            // The literal constant value is the receiver of equals, so a null balance type reaches
            // the neutral branch, e.g. an IN entry of 5 shows "+5" in green.
            if(BalanceType.IN.getValue().equals(goldLineModel.getBalanceType())) {
                value.setText("+" + goldLineModel.getQuantity());
                value.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_green_color));
            } else if(BalanceType.OUT.getValue().equals(goldLineModel.getBalanceType())) {
                // An OUT entry of 5 shows "-5" in red; the quantity is only prefixed, never
                // negated.
                value.setText("-" + goldLineModel.getQuantity());
                value.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_red_color));
            } else {
                // Appending an empty string turns the quantity into text with no sign, shown in
                // the secondary colour.
                value.setText(goldLineModel.getQuantity() + "");
                value.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
            }
        }
        return view;
    }

    public List<GoldLineModel> getGoldLineModels() {
        return goldLineModels;
    }

    /**
     * Keeps the list by reference and redraws the view.
     */
    public void setGoldLineModels(List<GoldLineModel> goldLineModels) {
        this.goldLineModels = goldLineModels;
        notifyDataSetChanged();
    }
}
