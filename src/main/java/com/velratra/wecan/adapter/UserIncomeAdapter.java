/*
 * Lists commission income entries, one row per entry, inside a host fragment. Each row shows the
 * source description, the action time, the amount formatted through price_text, and a state name
 * whose colour depends on the raw state code. The fragment supplies strings and its activity
 * supplies the inflater and colours, so it must be attached while rows are built.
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
import com.velratra.wecan.bean.model.AgentIncomeModel;

import java.util.List;

/**
 * 佣金Adapter
 */
public class UserIncomeAdapter extends BaseAdapter {
    private Fragment context;
    private List<AgentIncomeModel> agentIncomeModels;

    public UserIncomeAdapter(Fragment context, List<AgentIncomeModel> agentIncomeModels) {
        this.context = context;
        this.agentIncomeModels = agentIncomeModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return agentIncomeModels == null ? 0 : agentIncomeModels.size();
    }

    @Override
    public Object getItem(int i) {
        return agentIncomeModels == null ? null : agentIncomeModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_income_item_layout, null);

        TextView desc = (TextView) AuViewHolder.get(view, R.id.desc);
        TextView time = (TextView) AuViewHolder.get(view, R.id.time);
        TextView amount = (TextView) AuViewHolder.get(view, R.id.amount);
        TextView stateName = (TextView) AuViewHolder.get(view, R.id.stateName);

        AgentIncomeModel agentIncomeModel = agentIncomeModels.get(i);
        if(agentIncomeModel != null) {
            desc.setText(agentIncomeModel.getFromDesc());
            time.setText(agentIncomeModel.getActionTime());
            // The amount passes straight into the price_text format string, the same resource the
            // order and product adapters use for prices.
            amount.setText(context.getString(R.string.price_text, agentIncomeModel.getAmount()));
            stateName.setText(agentIncomeModel.getStateName());
            // "valid" turns the label red and "invalid" turns it green; any other state leaves the
            // colour already on the view, which in a recycled row is that of an earlier entry.
            if("valid".equals(agentIncomeModel.getState())) {
                stateName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_red_color));
            } else if("invalid".equals(agentIncomeModel.getState())) {
                stateName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_green_color));
            }
        }
        return view;
    }

    public List<AgentIncomeModel> getAgentIncomeModels() {
        return agentIncomeModels;
    }

    /**
     * Keeps the list by reference and asks the list view to redraw.
     */
    public void setAgentIncomeModels(List<AgentIncomeModel> agentIncomeModels) {
        this.agentIncomeModels = agentIncomeModels;
        notifyDataSetChanged();
    }
}
