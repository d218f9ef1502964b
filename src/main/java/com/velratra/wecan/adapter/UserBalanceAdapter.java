/*
 * Binds balance records for a Fragment, showing each record's description, time and a signed,
 * colored amount. The sign and color come from matching the record's balance type against
 * BalanceType.IN and BalanceType.OUT. Inflation and color lookups go through
 * context.getActivity(), so rows can only be built while the fragment is attached.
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
import com.velratra.wecan.bean.model.BalanceModel;
import com.velratra.wecan.ctype.BalanceType;

import java.util.List;

public class UserBalanceAdapter extends BaseAdapter {
    /**
     * Held as a Fragment, not a Context; every use goes through getActivity().
     */
    private Fragment context;
    private List<BalanceModel> balanceModels;

    public UserBalanceAdapter(Fragment context, List<BalanceModel> balanceModels) {
        this.balanceModels = balanceModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (balanceModels != null) {
            count = balanceModels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return balanceModels == null ? null : balanceModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // getActivity() is null when the fragment is detached, so this call needs an attached
            // fragment.
            convertView = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_balance_item_layout, null);
        }
        final TextView desc = AuViewHolder.get(convertView, R.id.desc);
        final TextView createTime = AuViewHolder.get(convertView, R.id.createTime);
        final TextView value = AuViewHolder.get(convertView, R.id.value);

        final BalanceModel balanceModel = balanceModels.get(i);
        if (balanceModel != null) {
            desc.setText(balanceModel.getFromDesc());
            createTime.setText(balanceModel.getCreateTime());
            // equals is called on the constant's value, so a null balance type just falls to the
            // last branch; e.g. amount 12.5 with the IN value shows "+12.5" in green.
            if (BalanceType.IN.getValue().equals(balanceModel.getBalanceType())) {
                value.setText("+" + balanceModel.getAmount());
                value.setTextColor(ContextCompat.getColor(context.getActivity(),R.color.text_green_color));
            } else if (BalanceType.OUT.getValue().equals(balanceModel.getBalanceType())) {
                value.setText("-" + balanceModel.getAmount());
                value.setTextColor(ContextCompat.getColor(context.getActivity(),R.color.text_red_color));
            } else {
                // Any other type shows the amount unsigned in the sub-text color; the empty string
                // forces string conversion.
                value.setText("" + balanceModel.getAmount());
                value.setTextColor(ContextCompat.getColor(context.getActivity(),R.color.text_sub_color));
            }
        }
        return convertView;
    }


    public List<BalanceModel> getBalanceModels() {
        return balanceModels;
    }

    public void setBalanceModels(List<BalanceModel> balanceModels) {
        this.balanceModels = balanceModels;
        // Stores the reference and redraws.
        this.notifyDataSetChanged();
    }
}
