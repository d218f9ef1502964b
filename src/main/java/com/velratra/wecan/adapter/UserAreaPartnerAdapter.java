/*
 * Lists counties with their agent state: a county counts as taken when it has a member whose nick
 * name is not empty by AuStrUtil.isEmpty. Taken counties show agented_text in red; all others show
 * unagent_text in the sub-text color.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.AreaPartnerModel;

import java.util.List;

/**
 * User area partner adapter
 */
public class UserAreaPartnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then returns 0.
     */
    private List<AreaPartnerModel> areaPartnerModels;

    public UserAreaPartnerAdapter(Context context, List<AreaPartnerModel> areaPartnerModels) {
        this.areaPartnerModels = areaPartnerModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (areaPartnerModels != null) {
            count = areaPartnerModels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return areaPartnerModels == null ? null : areaPartnerModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_area_partner_item_layout, null);
        }
        final TextView countyName = AuViewHolder.get(convertView, R.id.countyName);
        final TextView state = AuViewHolder.get(convertView, R.id.state);

        final AreaPartnerModel areaPartnerModel = areaPartnerModels.get(i);
        if (areaPartnerModel != null) {
            countyName.setText(areaPartnerModel.getCountyName());

            // A null member and an empty nick name both fall to the unagented branch; each branch
            // sets both text and color so a recycled row does not keep the other state's color.
            if (areaPartnerModel.getMember() != null && !AuStrUtil.isEmpty(areaPartnerModel.getMember().getNickName())) {
                state.setText(R.string.agented_text);
                // ContextCompat.getColor resolves the color resource to an int for this context's
                // theme.
                state.setTextColor(ContextCompat.getColor(context,R.color.text_red_color));
            } else {
                state.setText(R.string.unagent_text);
                state.setTextColor(ContextCompat.getColor(context,R.color.text_sub_color));
            }
        }
        return convertView;
    }

    public List<AreaPartnerModel> getAreaPartnerModels() {
        return areaPartnerModels;
    }

    public void setAreaPartnerModels(List<AreaPartnerModel> areaPartnerModels) {
        this.areaPartnerModels = areaPartnerModels;
        // Stores the reference and redraws.
        notifyDataSetChanged();
    }
}
