/*
 * Lists region names for address picking, one text row per RegionBaseModel. The adapter starts
 * with no list, so until setBaseModels supplies one, getCount is 0 and no rows are built.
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
import com.velratra.wecan.bean.model.RegionBaseModel;

import java.util.List;

/**
 * User address region adapter
 */
public class UserAddressRegionAdapter extends BaseAdapter {
    private Context context;
    private List<RegionBaseModel> baseModels;

    public UserAddressRegionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (baseModels != null) {
            count = baseModels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns a boxed Integer 0, not null, when no list is set, so a caller casting the result
        // to RegionBaseModel must check first.
        return baseModels == null ? 0 : baseModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_address_region_item_layout, null);
        }
        final TextView name = AuViewHolder.get(convertView, R.id.name);
        // No null check on the list here; this relies on getCount returning 0 while the list is
        // unset.
        final RegionBaseModel baseModel = baseModels.get(i);
        if (baseModel != null) {
            name.setText(baseModel.getName());
        }
        return convertView;
    }

    public List<RegionBaseModel> getBaseModels() {
        return baseModels;
    }

    /**
     * Stores the reference and redraws.
     */
    public void setBaseModels(List<RegionBaseModel> baseModels) {
        this.baseModels = baseModels;
        notifyDataSetChanged();
    }
}
