/*
 * Lists addresses in SelectAddressActivity and marks the one whose id matches the activity's
 * current buy address. Each row shows contact, phone, a joined location and a default marker; its
 * edit button opens EditAddressActivity for a result, carrying the model under "address_data".
 * setAddressModels swaps the list and redraws.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.address.EditAddressActivity;
import com.velratra.wecan.activity.user.address.SelectAddressActivity;
import com.velratra.wecan.bean.model.AddressModel;

import java.util.List;

/**
 * User address select adapter
 */
public class UserAddressSelectAdapter extends BaseAdapter {
    private SelectAddressActivity activity;
    /**
     * May be null; getCount then returns 0.
     */
    private List<AddressModel> addressModels;

    public UserAddressSelectAdapter(SelectAddressActivity activity, List<AddressModel> addressModels) {
        this.activity = activity;
        this.addressModels = addressModels;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (addressModels != null) {
            count = addressModels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return addressModels == null ? null : addressModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.user_address_select_item_layout, null);
        }
        final TextView linkman = AuViewHolder.get(convertView, R.id.linkman);
        final TextView phone = AuViewHolder.get(convertView, R.id.phone);
        final TextView location = AuViewHolder.get(convertView, R.id.location);
        final TextView defaultAddressFlag = AuViewHolder.get(convertView, R.id.defaultAddressFlag);
        final TextView selectFlag = AuViewHolder.get(convertView, R.id.selectFlag);
        final TextView btnEdit = AuViewHolder.get(convertView, R.id.btnEdit);

        final AddressModel addressModel = addressModels.get(i);
        if (addressModel != null) {
            linkman.setText(addressModel.getLinkman());
            phone.setText(addressModel.getPhone());
            // Province, city, county and street are joined with no separator.
            location.setText(addressModel.getProvinceName() + addressModel.getCityName() + addressModel.getCountyName() + addressModel.getLocation());
            if (addressModel.isDefaultFlag()) {
                defaultAddressFlag.setVisibility(View.VISIBLE);
            } else {
                defaultAddressFlag.setVisibility(View.GONE);
            }
            // A row is marked only when the activity has a buy address and this address's id
            // equals its addressId; the id must be non-null since equals is called on it. Both
            // visibility and selected state are reset in the else branch so recycled rows lose an
            // old mark.
            if (activity.getBuyAddressModel() != null && addressModel.getId().equals(activity.getBuyAddressModel().getAddressId())) {
                selectFlag.setVisibility(View.VISIBLE);
                selectFlag.setSelected(true);
            } else {
                selectFlag.setVisibility(View.GONE);
                selectFlag.setSelected(false);
            }

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EditAddressActivity.class);
                    intent.putExtra("address_data", addressModel);
                    // Uses request code 10086, the same one the address list adapter uses.
                    activity.startActivityForResult(intent, 10086);
                }
            });
        }
        return convertView;
    }

    public List<AddressModel> getAddressModels() {
        return addressModels;
    }

    public void setAddressModels(List<AddressModel> addressModels) {
        this.addressModels = addressModels;
        // Stores the reference and notifies so selection marks are recomputed on redraw.
        notifyDataSetChanged();
    }
}
