/*
 * Binds each withdrawal record to a row showing account type and name, creation time, amount, and
 * a state name coloured by state. getView reuses a recycled row or inflates one from the supplied
 * Context, and the setter swaps the backing list.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.WithdrawModel;
import com.velratra.wecan.ctype.WithdrawState;

import java.util.List;

public class UserWithdrawAdapter extends BaseAdapter {

    private Context context;
    private List<WithdrawModel> withdrawModels;

    public UserWithdrawAdapter(Context context, List<WithdrawModel> withdrawModels) {
        this.context = context;
        this.withdrawModels = withdrawModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return withdrawModels == null ? 0 : withdrawModels.size();
    }

    @Override
    public Object getItem(int position) {
        return withdrawModels == null ? null : withdrawModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.user_withdraw_list_item_layout, null);

        TextView descView = AuViewHolder.get(convertView, R.id.desc);
        TextView timeView = AuViewHolder.get(convertView, R.id.time);
        TextView amountView = AuViewHolder.get(convertView, R.id.amount);
        TextView stateNameView = AuViewHolder.get(convertView, R.id.stateName);

        WithdrawModel withdrawModel = withdrawModels.get(position);
        if(withdrawModel != null){
            // The description joins the type and account name as "type(name)"; for example, type
            // "Bank" and name "Li" give "Bank(Li)".
            descView.setText(withdrawModel.getAccountTypeName() + "(" + withdrawModel.getAccountName() + ")");
            timeView.setText(withdrawModel.getCreateTime());
            // The amount uses the shared price_text format resource.
            amountView.setText(context.getString(R.string.price_text, withdrawModel.getAmount()));
            stateNameView.setText(withdrawModel.getStateName());
            // The constant is on the left of equals, so a null state matches no branch instead of
            // throwing. Waiting shows yellow, transfer green and fail red; any other state sets no
            // color, so a recycled row keeps the color it last had.
            if(WithdrawState.WAITING.getValue().equals(withdrawModel.getState())){
                stateNameView.setTextColor(ContextCompat.getColor(context, R.color.text_yellow_color));
            } else if(WithdrawState.TRANSFER.getValue().equals(withdrawModel.getState())) {
                stateNameView.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
            } else if(WithdrawState.FAIL.getValue().equals(withdrawModel.getState())) {
                stateNameView.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
            }
        }

        return convertView;
    }

    public List<WithdrawModel> getWithdrawModels() {
        return withdrawModels;
    }

    public void setWithdrawModels(List<WithdrawModel> withdrawModels) {
        // This only replaces the list and does not call notifyDataSetChanged, so the caller must
        // call it for the view to redraw.
        this.withdrawModels = withdrawModels;
    }
}
