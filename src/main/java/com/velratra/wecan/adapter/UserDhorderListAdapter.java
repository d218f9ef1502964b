/*
 * Shows the user's order list, one row per order, inside the host activity. Each row shows a
 * thumbnail, title and price, contact details decoded from a JSON address string held in the
 * model, the creation time, and a status label chosen from the model's status code. The contact
 * fields are cleared before the address is decoded, so a recycled row never shows an earlier
 * order's address when the new one has none.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.DhorderModel;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 个人中心 - 订货订单列表Adapter
 */
public class UserDhorderListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<DhorderModel> models;

    public UserDhorderListAdapter(BaseActivity activity, List<DhorderModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int i) {
        return models == null ? null : models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.user_dhorder_list_item_layout, null);

        ImageView thumb = (ImageView) AuViewHolder.get(view, R.id.thumb);
        TextView title = (TextView) AuViewHolder.get(view, R.id.title);
        TextView price = (TextView) AuViewHolder.get(view, R.id.price);
        TextView linkman = (TextView) AuViewHolder.get(view, R.id.linkman);
        TextView phone = (TextView) AuViewHolder.get(view, R.id.phone);
        TextView location = (TextView) AuViewHolder.get(view, R.id.location);
        TextView addtime = (TextView) AuViewHolder.get(view, R.id.addtime);
        TextView btnStatus = (TextView) AuViewHolder.get(view, R.id.btnStatus);
        // The row is filled only when the entry at this position is non-null.
        DhorderModel model = models.get(i);
        if(model != null) {
            // An empty thumbnail URL clears the image rather than leaving the recycled one in
            // place.
            if(!AuStrUtil.isEmpty(model.getThumb()))
                LoadImageUtil.getInstance(activity).loadImage(model.getThumb(), thumb);
            else
                thumb.setImageDrawable(null);
            title.setText(model.getTitle());
            // A price of exactly "0" shows no price, while "0.00" or any other string is shown.
            if(!"0".equals(model.getPrice()))
                price.setText(activity.getString(R.string.price_text, model.getPrice()));
            else
                price.setText("");
            // These three are reset first because the address block below sets them only when a
            // non-empty address decodes to an object.
            linkman.setText("");
            phone.setText("");
            location.setText("");
            if(!AuStrUtil.isEmpty(model.getAddress())) {
                // The address field is a JSON string, decoded by Gson into an AddressModel for
                // each row on every bind.
                AddressModel address = new Gson().fromJson(model.getAddress(), AddressModel.class);
                if(address != null) {
                    linkman.setText(address.getLinkman());
                    phone.setText(address.getPhone());
                    // Parts are joined with no separator and the county is skipped when empty,
                    // e.g. province "Zhejiang", city "Hangzhou", no county, location "No.1 Road"
                    // gives "ZhejiangHangzhouNo.1 Road".
                    String address_ = address.getProvinceName() + address.getCityName() + (!AuStrUtil.isEmpty(address.getCountyName()) ? address.getCountyName() : "") + address.getLocation();
                    location.setText(address_);
                }
            }
            addtime.setText(model.getAddtime());
            // Status codes "1" to "5" map to fixed Chinese labels; any other code leaves btnStatus
            // with whatever text it already had.
            switch (model.getZt()) {
                case "1": btnStatus.setText("处理中"); break;
                case "2": btnStatus.setText("发货中"); break;
                case "3": btnStatus.setText("已发货"); break;
                case "4": btnStatus.setText("已完成"); break;
                case "5": btnStatus.setText("已撤回"); break;
            }
        }
        return view;
    }

    public List<DhorderModel> getModels() {
        return models;
    }

    /**
     * Keeps the list by reference and redraws the view.
     */
    public void setModels(List<DhorderModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }
}
