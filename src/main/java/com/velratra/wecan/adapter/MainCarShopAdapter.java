/*
 * Builds one row per shop in the cart: shop name with its selection marker, promotion text, and a
 * nested list of that shop's lines shown through a new MainCarProductAdapter. Tapping the shop
 * name in edit mode flips the delete flag of the shop and of all of its lines locally, then asks
 * the fragment to refresh. Outside edit mode, the tap builds a command for every line of every
 * shop and passes the list to fragment.loadCarAdjust. The tapped shop's on-sale lines get the
 * inverse of the shop's selection, other shops' on-sale lines keep theirs, and every off-sale line
 * is sent unselected.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.util.AuToastUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.CarProductModel;
import com.velratra.wecan.bean.model.CarShopModel;
import com.velratra.wecan.fragment.CarFragment;

import java.util.ArrayList;
import java.util.List;

public class MainCarShopAdapter extends BaseAdapter {

    /**
     * Supplies the activity, string resources, the cart model with its edit flag and groups, and
     * the refresh and loadCarAdjust callbacks.
     */
    private CarFragment fragment;

    /**
     * Shop groups; a null list counts as zero rows.
     */
    private List<CarShopModel> carShopModels;

    public MainCarShopAdapter(CarFragment fragment, List<CarShopModel> carShopModels) {
        this.fragment = fragment;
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
            // Reused rows are rebound in full below, including a fresh adapter for the nested line
            // list.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_car_shop_item_layout, null);
        }
        /** 取得所有控件 */
        final TextView shopName = AuViewHolder.get(convertView, R.id.shopName);// 商铺名	
        final RelativeLayout shopItem = AuViewHolder.get(convertView, R.id.shopItem);//店铺条目
        final TextView content = AuViewHolder.get(convertView, R.id.content);// 优惠信息
        final View line = AuViewHolder.get(convertView, R.id.line);// 分割线
        final LinearLayout hideLayout = AuViewHolder.get(convertView, R.id.hideLayout);// 优惠信息
        final ExpandListView items = AuViewHolder.get(convertView, R.id.items);// 购物车中的商品条目
        AuViewHolder.get(convertView, R.id.itemSpace);

        final CarShopModel carShopModel = carShopModels.get(position);
        if (carShopModel != null) {
            // 设置商铺的名字
            shopName.setText(carShopModel.getShopName());
            // Tapping the shop header only shows the shop name as a toast.
            shopItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuToastUtil.showToast(fragment.getActivity(), carShopModel.getShopName());
                }
            });
            // Edit mode shows the shop's delete flag and hides the promotion area and its divider.
            if (fragment.getCarModel().isEditFlag()) {
                shopName.setSelected(carShopModel.isDeleteFlag());
                hideLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                shopName.setSelected(carShopModel.isSelectedFlag());
                // 店铺的折扣信息
                if (carShopModel.isDeductFlag() || carShopModel.isFullGiveFlag()) {
                    hideLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    String deductText = "";
                    String fullGiveText = "";
                    if (carShopModel.isDeductFlag()) {
                        // A null deduction amount is shown as a price of 0.
                        if (carShopModel.getDeducteAmount() != null) {
                            deductText = (fragment.getString(R.string.favorable_text) + fragment.getString(R.string.price_text, Double.valueOf(carShopModel.getDeducteAmount().doubleValue())));
                        } else {
                            deductText = (fragment.getString(R.string.favorable_text) + fragment.getString(R.string.price_text, Double.valueOf(0)));
                        }

                        content.setText(deductText);
                    }
                    if (carShopModel.isFullGiveFlag()) {//是否满赠
                        fullGiveText = carShopModel.getFullGiveContent();
                        content.setText(fullGiveText);
                    }

                    // When both promotions apply, this overwrites the single texts set above with
                    // the joined form.
                    if (carShopModel.isDeductFlag() && carShopModel.isFullGiveFlag()) {
                        content.setText(deductText + "," + fullGiveText);
                    }
                } else {
                    hideLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }

            // 点击商品选中或不选中
            shopName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 是否是编辑模式
                    if (fragment.getCarModel().isEditFlag()) {
                        // The lines read the shop's flag before the shop itself is flipped, so
                        // each line gets the new value; flipping the shop first would give the
                        // lines the old one.
                        for (CarProductModel model : carShopModels.get(position).getItems()) {
                            model.setDeleteFlag(!carShopModel.isDeleteFlag());
                        }
                        carShopModels.get(position).setDeleteFlag(!carShopModel.isDeleteFlag());
                        fragment.refresh();
                    } else {
                        List<CarProductCommand> carProductCommands = new ArrayList<>();
                        for (CarShopModel group : fragment.getCarModel().getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(item.getProductId());
                                command.setProductSaleSkuId(item.getProductSaleSkuId());
                                command.setQuantity(item.getQuantity());
                                // Lines belong to the tapped shop when their group's shopId equals
                                // this row's shopId.
                                if (group.getShopId().equals(carShopModel.getShopId())) {
                                    if (item.isOnSaleFlag()) {
                                        // For example, a selected shop sends false for each of its
                                        // on-sale lines, and an unselected shop sends true.
                                        command.setSelectedFlag(!carShopModel.isSelectedFlag());
                                    } else {
                                        // Off-sale lines are sent unselected whatever their stored
                                        // flag is.
                                        command.setSelectedFlag(false);
                                    }
                                } else {
                                    if (item.isOnSaleFlag()) {
                                        command.setSelectedFlag(item.isSelectedFlag());
                                    } else {
                                        command.setSelectedFlag(false);
                                    }
                                }
                                carProductCommands.add(command);
                            }
                        }
                        fragment.loadCarAdjust(carProductCommands);
                    }
                }
            });

            // 显示购物车中的商品详情
            items.setAdapter(new MainCarProductAdapter(fragment, carShopModel.getItems()));
        }
        return convertView;
    }

    public List<CarShopModel> getCarShopModels() {
        return carShopModels;
    }

    public void setCarShopModels(List<CarShopModel> carShopModels) {
        // Only the reference is replaced; no redraw is requested here.
        this.carShopModels = carShopModels;
    }
}
