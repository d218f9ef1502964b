/*
 * Lists the user's saved addresses inside the address-selection popup of the product detail
 * screen, so one can be picked for an exchange. Each row shows the contact, phone, joined address
 * and a default badge, and marks the row whose id matches the activity's current buy address.
 * Tapping a row hands that address to the activity, closes the popup and starts the exchange
 * confirmation. The edit button opens the address editor for a result instead.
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
import com.velratra.wecan.activity.user.Shop1ProductDetailActivity;
import com.velratra.wecan.activity.user.address.EditAddressActivity;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.view.AddressSelectPopu;

import java.util.List;

public class AddressSelectAdapter extends BaseAdapter {

    /**
     * Host screen. It both supplies and receives the chosen buy address, so the selection state
     * lives there rather than in this adapter.
     */
    private Shop1ProductDetailActivity activity;
    /**
     * Backing list. It may be null, and then the list shows no rows.
     */
    private List<AddressModel> dataMs;
    /**
     * Popup that holds this list. It is closed as soon as an address is chosen.
     */
    private AddressSelectPopu popu;

    public AddressSelectAdapter(Shop1ProductDetailActivity activity, List<AddressModel> dataMs, AddressSelectPopu popu) {
        this.activity = activity;
        this.dataMs = dataMs;
        this.popu = popu;
    }

    @Override
    public int getCount() {
        return dataMs == null ? 0 : dataMs.size();
    }

    @Override
    public Object getItem(int position) {
        return dataMs == null ? null : dataMs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // Rows are recycled, so a reused view keeps its old text and listeners until they are
       // overwritten below.
       if (convertView == null) {
           convertView = LayoutInflater.from(activity).inflate(R.layout.user_address_select_item_layout, null);
       }
       TextView linkman = AuViewHolder.get(convertView, R.id.linkman);
       TextView phone = AuViewHolder.get(convertView, R.id.phone);
       TextView location = AuViewHolder.get(convertView, R.id.location);
       TextView def = AuViewHolder.get(convertView, R.id.defaultAddressFlag);
       TextView selectFlag = AuViewHolder.get(convertView, R.id.selectFlag);
       TextView edit = AuViewHolder.get(convertView, R.id.btnEdit);
       // getView reads the list directly, so it relies on getCount having reported this same
       // list's size.
       final AddressModel addressModel = dataMs.get(position);
       if (addressModel != null){
           linkman.setText(addressModel.getLinkman());
           phone.setText(addressModel.getPhone());
           // Province, city, county and street are joined with no separator, e.g. "A", "B", "C"
           // and "12 Road" give "ABC12 Road".
           location.setText(addressModel.getProvinceName() + addressModel.getCityName() + addressModel.getCountyName() + addressModel.getLocation());
           if (addressModel.isDefaultFlag()) {
               def.setVisibility(View.VISIBLE);
           } else {
               def.setVisibility(View.GONE);
           }
           // 购买地址
           if (activity.getBuyAddressModel() != null && addressModel.getId().equals(activity.getBuyAddressModel().getId())) {
               selectFlag.setVisibility(View.VISIBLE);
               selectFlag.setSelected(true);
           } else {
               // The flag is visible in both branches and only its selected state differs, so
               // every row shows the marker but only the row matching the buy address appears
               // checked.
               selectFlag.setVisibility(View.VISIBLE);
               selectFlag.setSelected(false);
           }
           // The listener is replaced on every bind so that a recycled row edits the address it
           // now shows.
           edit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(activity, EditAddressActivity.class);
                   intent.putExtra("address_data", addressModel);
                   // The result returns to the product detail activity under request code 10086,
                   // and the address travels as the "address_data" extra.
                   activity.startActivityForResult(intent, 10086);
               }
           });
           convertView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The address is stored on the activity before the popup closes and the
                   // exchange confirmation opens.
                   activity.setBuyAddressModel(addressModel);
                   popu.dismiss();
                   // 确认兑换
                   activity.confirmExchange();
               }
           });
       }
       return convertView;
    }

    public List<AddressModel> getModels() {
        return dataMs;
    }

    public void setModels(List<AddressModel> dataMs) {
        this.dataMs = dataMs;
    }

}
