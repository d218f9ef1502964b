/*
 * Renders the shopping cart grouped by shop. Each row shows a shop header with its checkbox and
 * promotion text, and embeds a nested list of that shop's lines driven by a new CarProductAdapter.
 * In edit mode the shop checkbox marks the shop and all its lines for deletion locally and asks
 * the activity to redraw. Otherwise it toggles the whole shop's selection by sending a full-cart
 * adjust request, built from the activity's cart model in the same shape the product adapter uses.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.util.AuToastUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.CarActivity;
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.CarProductModel;
import com.velratra.wecan.bean.model.CarShopModel;

import java.util.ArrayList;
import java.util.List;

public class CarShopAdapter extends BaseAdapter {

    /**
     * Owner of the cart model. It supplies the edit flag and all shops for requests, and receives
     * refresh and adjust calls.
     */
    private CarActivity activity;
    /**
     * Shops shown as rows. It may be null, which gives zero rows.
     */
    private List<CarShopModel> carShopModels;

    public CarShopAdapter(CarActivity activity, List<CarShopModel> carShopModels) {
        this.activity = activity;
        this.carShopModels = carShopModels;
    }

    @Override
    public int getCount() {
        return carShopModels == null ? 0 : carShopModels.size();
    }

    @Override
    public Object getItem(int position) {
        return carShopModels == null ? null : carShopModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_car_shop_item_layout, null);
        }
        final TextView shopName = AuViewHolder.get(convertView, R.id.shopName);
        RelativeLayout shopItem = AuViewHolder.get(convertView, R.id.shopItem);
        TextView content = AuViewHolder.get(convertView, R.id.content);
        View line = AuViewHolder.get(convertView, R.id.line);
        LinearLayout hideLayout = AuViewHolder.get(convertView, R.id.hideLayout);
        ExpandListView items = AuViewHolder.get(convertView, R.id.items);
        AuViewHolder.get(convertView, R.id.itemSpace);
        final CarShopModel carShopModel = carShopModels.get(position);
        if (carShopModel != null) {
            shopName.setText(carShopModel.getShopName());
            shopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuToastUtil.showToast(activity, carShopModel.getShopName());
                }
            });
            // In edit mode the header checkbox shows the delete mark and promotions are hidden.
            // Otherwise the checkbox shows the shop's selection.
            if (activity.getCarModel().isEditFlag()) {
                shopName.setSelected(carShopModel.isDeleteFlag());
                hideLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                shopName.setSelected(carShopModel.isSelectedFlag());
                // The promotion area appears only when the shop has a deduction or a full-give
                // offer. A deduction alone shows the favorable label plus the amount, or 0.00 when
                // no amount is set. A full-give offer alone shows the offer text. With both, the
                // last setText joins them as "deduction,full-give".
                if (!carShopModel.isDeductFlag() && !carShopModel.isFullGiveFlag()) {
                    hideLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    hideLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    String deductText = "";
                    String fullGiveText = "";
                    if (carShopModel.isDeductFlag()) {
                        if (carShopModel.getDeducteAmount() != null) {
                            deductText = activity.getString(R.string.favorable_text) + activity.getString(R.string.price_text, carShopModel.getDeducteAmount().doubleValue());
                        } else {
                            deductText = activity.getString(R.string.favorable_text) + activity.getString(R.string.price_text, 0.00);
                        }
                        content.setText(deductText);
                    }
                    if (carShopModel.isFullGiveFlag()) {
                        fullGiveText = carShopModel.getFullGiveContent();
                        content.setText(fullGiveText);
                    }
                    if (carShopModel.isDeductFlag() && carShopModel.isFullGiveFlag()) {
                        content.setText(deductText + "," + fullGiveText);
                    }
                }
            }
            shopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.getCarModel().isEditFlag()) {
                        // Every line is set to the opposite of the shop's current mark, so mixed
                        // marks become uniform. For example, an unmarked shop with one marked line
                        // ends with all lines marked. The shop flag is flipped only afterwards,
                        // because the loop must read its old value.
                        for (CarProductModel m : carShopModels.get(position).getItems()) {
            				m.setDeleteFlag(!carShopModel.isDeleteFlag());
            			}
            			carShopModels.get(position).setDeleteFlag(!carShopModel.isDeleteFlag());
            			activity.refresh();
                    } else {
                        List<CarProductCommand> carProductCommands = new ArrayList<CarProductCommand>();
                        for (CarShopModel shopModel : activity.getCarModel().getGroups()) {
                            for (CarProductModel m : shopModel.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(m.getProductId());
                                command.setProductSaleSkuId(m.getProductSaleSkuId());
                                command.setQuantity(m.getQuantity());
                                // Lines of the tapped shop all take the inverse of the shop's
                                // selected flag, so a selected shop deselects every line. Lines of
                                // other shops keep their flags. Off-sale lines are sent as
                                // unselected in every shop.
                                if (shopModel.getShopId().equals(carShopModel.getShopId())) {
                                    if (m.isOnSaleFlag()) {
                                        command.setSelectedFlag(!carShopModel.isSelectedFlag());
                                    } else {
                                        command.setSelectedFlag(false);
                                    }
                                } else {
                                    if (m.isOnSaleFlag()) {
                                        command.setSelectedFlag(m.isSelectedFlag());
                                    } else {
                                        command.setSelectedFlag(false);
                                    }
                                }
                                carProductCommands.add(command);
                            }
                        }
                        // 购物车调整
                        activity.loadCarAdjust(carProductCommands);
                    }
                }
            });
            // A fresh product adapter is created on each bind, so a recycled row shows the lines
            // of the shop now at this position.
            items.setAdapter(new CarProductAdapter(activity, carShopModel.getItems()));
        }
        return convertView;
    }

    public List<CarShopModel> getCarShopModels() {
        return carShopModels;
    }

    public void setCarShopModels(List<CarShopModel> carShopModels) {
        // This setter does not call notifyDataSetChanged, so the list redraws only when that is
        // triggered separately.
        this.carShopModels = carShopModels;
    }
}
