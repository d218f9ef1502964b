/*
 * Shows AddressListActivity's saved addresses, one row each with contact, phone, a location joined
 * from province, city, county and street, and a default marker. Each row's buttons call back into
 * the activity: set-default and delete pass the address id to loadAddressDefaultSet and
 * loadAddressDelete, while edit starts EditAddressActivity for a result, carrying the model under
 * "address_data". setAddressModels swaps the list and triggers a redraw.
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
import com.velratra.wecan.activity.user.address.AddressListActivity;
import com.velratra.wecan.activity.user.address.EditAddressActivity;
import com.velratra.wecan.bean.model.AddressModel;

import java.util.List;

/**
 * User address adapter
 * 用户的所有地址
 */
public class UserAddressListAdapter extends BaseAdapter {
    private AddressListActivity activity;
    /**
     * May be null; getCount then returns 0.
     */
    private List<AddressModel> addressModels;

    public UserAddressListAdapter(AddressListActivity activity, List<AddressModel> addressModels) {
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
        // Position is used as the id, so it is not stable across list replacement.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout_ attributes are ignored.
            convertView = LayoutInflater.from(activity).inflate(R.layout.user_address_list_item_layout, null);
        }
        final TextView linkman = AuViewHolder.get(convertView, R.id.linkman);
        final TextView phone = AuViewHolder.get(convertView, R.id.phone);
        final TextView location = AuViewHolder.get(convertView, R.id.location);
        final TextView defaultAddressFlag = AuViewHolder.get(convertView, R.id.defaultAddressFlag);
        final TextView btnDefaultAddress = AuViewHolder.get(convertView, R.id.btnDefaultAddress);
        final TextView btnEdit = AuViewHolder.get(convertView, R.id.btnEdit);
        final TextView btnDelete = AuViewHolder.get(convertView, R.id.btnDelete);

        final AddressModel addressModel = addressModels.get(i);
        if (addressModel != null) {
            linkman.setText(addressModel.getLinkman());
            phone.setText(addressModel.getPhone());
            // The four parts are joined with no separator between them.
            location.setText(addressModel.getProvinceName() + addressModel.getCityName() + addressModel.getCountyName() + addressModel.getLocation());
            // Visibility is set in both branches so a recycled row never keeps the previous
            // address's marker.
            if (addressModel.isDefaultFlag()) {
                defaultAddressFlag.setVisibility(View.VISIBLE);
            } else {
                defaultAddressFlag.setVisibility(View.GONE);
            }

            // Selected and disabled both follow the default flag, so the current default cannot be
            // tapped to set it again.
            btnDefaultAddress.setSelected(addressModel.isDefaultFlag());//默认地址设置
            if (addressModel.isDefaultFlag()) {
                btnDefaultAddress.setEnabled(false);
            } else {
                btnDefaultAddress.setEnabled(true);
            }
            // Listeners are reassigned on each bind and capture this row's model, so recycled
            // buttons act on the address now shown.
            btnDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.loadAddressDefaultSet(addressModel.getId());
                }
            });
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EditAddressActivity.class);
                    intent.putExtra("address_data", addressModel);
                    // The edit result comes back to the activity with request code 10086.
                    activity.startActivityForResult(intent, 10086);
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.loadAddressDelete(addressModel.getId());
                }
            });
        }
        return convertView;
    }

    public List<AddressModel> getAddressModels() {
        return addressModels;
    }

    /**
     * Keeps the given list reference and notifies observers so the rows rebuild.
     */
    public void setAddressModels(List<AddressModel> addressModels) {
        this.addressModels = addressModels;
        notifyDataSetChanged();
    }
}
