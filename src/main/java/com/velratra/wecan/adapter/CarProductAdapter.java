/*
 * Renders the product lines of one shop in the shopping cart and turns each tap into a full cart
 * adjustment request. A row's look depends on the cart's edit flag. In edit mode the checkbox
 * shows the delete mark and taps toggle it locally. Otherwise the checkbox shows the purchase
 * selection, and off-sale lines are greyed out and cannot be selected. Minus, plus, the quantity
 * dialog and the selection toggle all rebuild one command for every line of every shop from the
 * activity's cart model, change only the tapped line, and pass the whole list to the activity's
 * loadCarAdjust. Quantities are never written to the models here; they are only sent.
 */
package com.velratra.wecan.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.CarActivity;
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.CarProductModel;
import com.velratra.wecan.bean.model.CarShopModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CarProductAdapter extends BaseAdapter {

    /**
     * Owner of the cart model, which supplies the edit flag and all shops. It also receives every
     * adjust request and refresh call.
     */
    private CarActivity activity;
    /**
     * Lines of the single shop this adapter shows. It may be null, which gives zero rows.
     */
    private List<CarProductModel> carProductModels;
    /**
     * Working quantity of the quantity dialog. The dialog's text watcher, its plus and minus
     * buttons and its confirm button all share it, and it is reset to the line's quantity each
     * time the dialog opens.
     */
    private int countNum = 0;

    public CarProductAdapter(CarActivity activity, List<CarProductModel> carProductModels) {
        this.activity = activity;
        this.carProductModels = carProductModels;
    }

    @Override
    public int getCount() {
        return carProductModels == null ? 0 : carProductModels.size();
    }

    @Override
    public Object getItem(int position) {
        return carProductModels == null ? null : carProductModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old state, which is why every view below is set in both
        // branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_car_product_item_layout, null);
        }
        final TextView select = AuViewHolder.get(convertView, R.id.productSelect);
        ImageView productPic = AuViewHolder.get(convertView, R.id.productPic);
        TextView productName = AuViewHolder.get(convertView, R.id.productName);
        TextView productPrice = AuViewHolder.get(convertView, R.id.productPrice);
        final TextView productNum = AuViewHolder.get(convertView, R.id.productNum);
        LinearLayout editLayout = AuViewHolder.get(convertView, R.id.editLayout);
        final ImageView jian = AuViewHolder.get(convertView, R.id.jian);
        final ImageView jia = AuViewHolder.get(convertView, R.id.jia);
        TextView shelveFlag = AuViewHolder.get(convertView, R.id.shelveFlag);
        TextView skuValues = AuViewHolder.get(convertView, R.id.skuValues);
        // In edit mode the quantity controls are hidden on every row. Outside edit mode they start
        // visible, and off-sale lines hide them again further down.
        if (activity.getCarModel().isEditFlag()) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }
        final CarProductModel carProductModel = carProductModels.get(position);
        if (carProductModel != null) {
            // Clearing the drawable when there is no image keeps a recycled row from showing the
            // previous line's picture.
            if (!AuStrUtil.isEmpty(carProductModel.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(activity).loadImage(carProductModel.getProductGridImgUrl(), productPic);
            } else {
                productPic.setImageDrawable(null);
            }
            productName.setText(carProductModel.getProductName());
            productPrice.setText(activity.getString(R.string.price_text, carProductModel.getPrice()));
            productNum.setText(String.valueOf(carProductModel.getQuantity()));
            skuValues.setText(carProductModel.getSkuValues());
            // Minus is disabled at quantity 1 or below and plus at Constant.PRODUCT_MAX or above,
            // so a line with quantity 1 can only grow.
            if (carProductModel.getQuantity() <= 1) {
                jian.setEnabled(false);
            } else {
                jian.setEnabled(true);
            }
            if (carProductModel.getQuantity() >= Constant.PRODUCT_MAX) {
                jia.setEnabled(false);
            } else {
                jia.setEnabled(true);
            }
            // In edit mode off-sale lines stay selectable for deletion and only show the off-sale
            // label.
            if (activity.getCarModel().isEditFlag()) {
                select.setSelected(carProductModel.isDeleteFlag());
                if (carProductModel.isOnSaleFlag()) {
                    shelveFlag.setVisibility(View.GONE);
                } else {
                    shelveFlag.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside edit mode an off-sale line is shown unselected with a disabled checkbox
                // and hidden quantity controls, whatever its stored selected flag.
                if (carProductModel.isOnSaleFlag()) {
                    editLayout.setVisibility(View.VISIBLE);
                    select.setSelected(carProductModel.isSelectedFlag());
                    select.setEnabled(true);
                    shelveFlag.setVisibility(View.GONE);
                } else {
                    select.setSelected(false);
                    editLayout.setVisibility(View.GONE);
                    select.setEnabled(false);
                    shelveFlag.setVisibility(View.VISIBLE);
                }
            }
            jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request lists every line of every shop, not only the changed one. Lines
                    // are matched by product id and SKU id, so only this line gets
                    // quantity - 1.
                    List<CarProductCommand> carProductCommands = new ArrayList<CarProductCommand>();
                    for (CarShopModel carShopModel : activity.getCarModel().getGroups()) {
                        for (CarProductModel m : carShopModel.getItems()) {
                            CarProductCommand command = new CarProductCommand();
                            command.setProductId(m.getProductId());
                            command.setProductSaleSkuId(m.getProductSaleSkuId());
                            command.setSelectedFlag(m.isSelectedFlag());
                            if (m.isSameLine(carProductModel)) {
                                // The new value comes from the row's bound model. For example, a
                                // quantity of 3 is sent as 2, while every other line keeps its
                                // current quantity and selected flag.
                                command.setQuantity(carProductModel.getQuantity() - 1);
                            } else {
                                command.setQuantity(m.getQuantity());
                            }
                            carProductCommands.add(command);
                        }
                    }
                    // 购物车调整
                    activity.loadCarAdjust(carProductCommands);
                }
            });
            // Same as the minus listener, but the tapped line is sent with quantity + 1, e.g. 3
            // becomes 4.
            jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CarProductCommand> carProductCommands = new ArrayList<CarProductCommand>();
                    for (CarShopModel carShopModel : activity.getCarModel().getGroups()) {
                        for (CarProductModel m : carShopModel.getItems()) {
                            CarProductCommand command = new CarProductCommand();
                            command.setProductId(m.getProductId());
                            command.setProductSaleSkuId(m.getProductSaleSkuId());
                            command.setSelectedFlag(m.isSelectedFlag());
                            if (m.isSameLine(carProductModel)) {
                                command.setQuantity(carProductModel.getQuantity() + 1);
                            } else {
                                command.setQuantity(m.getQuantity());
                            }
                            carProductCommands.add(command);
                        }
                    }
                    // 购物车调整
                    activity.loadCarAdjust(carProductCommands);
                }
            });
            // Tapping the number opens a dialog where the quantity can be typed or stepped.
            productNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNumEditDialog(carProductModel);
                }
            });
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode only the local delete mark flips and the activity redraws, and
                    // no request is sent.
                    if (activity.getCarModel().isEditFlag()) {
                        // The mark is written to the model at this row's position in the shared
                        // list, so the activity sees it when it refreshes.
                        carProductModels.get(position).setDeleteFlag(!carProductModel.isDeleteFlag());
                        activity.refresh();
                    } else {
                        // Outside edit mode a selection change goes through the same full-cart
                        // adjust request as a quantity change.
                        List<CarProductCommand> carProductCommands = new ArrayList<CarProductCommand>();
                        for (CarShopModel carShopModel : activity.getCarModel().getGroups()) {
                            for (CarProductModel m : carShopModel.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(m.getProductId());
                                command.setProductSaleSkuId(m.getProductSaleSkuId());
                                command.setQuantity(m.getQuantity());
                                // Quantities are sent unchanged, and only this line's selected
                                // flag is inverted.
                                if (m.isSameLine(carProductModel)) {
                                    command.setSelectedFlag(!carProductModel.isSelectedFlag());
                                } else {
                                    command.setSelectedFlag(m.isSelectedFlag());
                                }
                                carProductCommands.add(command);
                            }
                        }
                        // 购物车调整
                        activity.loadCarAdjust(carProductCommands);
                    }
                }
            });
        }
        return convertView;
    }

    public List<CarProductModel> getCarProductModels() {
        return carProductModels;
    }

    public void setCarProductModels(List<CarProductModel> carProductModels) {
        this.carProductModels = carProductModels;
        // Replacing the lines redraws the list at once.
        notifyDataSetChanged();
    }

    /**
     * 数量编辑弹窗
     *
     */
    private void showNumEditDialog(final CarProductModel carProductModel) {
        // The dialog has its own minus, plus and number views. They are separate from the row's
        // views of the same ids.
        View view = LayoutInflater.from(activity).inflate(R.layout.main_car_product_edit_dialog_layout, null);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final EditText num = (EditText) view.findViewById(R.id.productNum);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.dialogConfirm);
        TextView dialogCancel = (TextView) view.findViewById(R.id.dialogCancel);
        // countNum starts at the line's current quantity, so confirming without a change sends the
        // same value back.
        countNum = carProductModel.getQuantity();
        num.setText(String.valueOf(carProductModel.getQuantity()));
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is rewritten as "1". A typed value below 1 or above
                // Constant.PRODUCT_MAX is rewritten to the nearest bound. That setText runs this
                // watcher again with the corrected text, so countNum ends at the bound.
                if (AuStrUtil.isEmpty(s.toString())) {
                    countNum = 1;
                    num.setText(String.valueOf(1));
                } else {
                    countNum = Integer.valueOf(s.toString());
                    if (countNum < 1) {
                        num.setText(String.valueOf(1));
                    } else if (countNum > Constant.PRODUCT_MAX) {
                        num.setText(String.valueOf(Constant.PRODUCT_MAX));
                    }
                    // At 1 only plus is enabled, at Constant.PRODUCT_MAX only minus is enabled,
                    // and between the two both are enabled.
                    if (countNum <= 1) {
                        jian.setEnabled(false);
                        jia.setEnabled(true);
                    } else if (countNum >= Constant.PRODUCT_MAX) {
                        jia.setEnabled(false);
                        jian.setEnabled(true);
                    } else {
                        jian.setEnabled(true);
                        jia.setEnabled(true);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step rewrites the text, which also runs the watcher above, so the button
                // states are recomputed there too.
                countNum -= 1;
                num.setText(String.valueOf(countNum));
                if (countNum <= 1) {
                    jian.setEnabled(false);
                }
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNum += 1;
                num.setText(String.valueOf(countNum));
                if (countNum >= Constant.PRODUCT_MAX) {
                    jia.setEnabled(false);
                }
            }
        });
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first. Then the full-cart request is sent with countNum as
                // the tapped line's quantity and every other line unchanged.
                AuDialogUtil.removeDialog(activity);
                List<CarProductCommand> carProductCommands = new ArrayList<CarProductCommand>();
                for (CarShopModel carShopModel : activity.getCarModel().getGroups()) {
                    for (CarProductModel m : carShopModel.getItems()) {
                        CarProductCommand command = new CarProductCommand();
                        command.setProductId(m.getProductId());
                        command.setProductSaleSkuId(m.getProductSaleSkuId());
                        command.setSelectedFlag(m.isSelectedFlag());
                        if (m.isSameLine(carProductModel)) {
                            command.setQuantity(countNum);
                        } else {
                            command.setQuantity(m.getQuantity());
                        }
                        carProductCommands.add(command);
                    }
                }
                // 购物车调整
                activity.loadCarAdjust(carProductCommands);
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Nothing is sent, and the row keeps its quantity.
                AuDialogUtil.removeDialog(activity);
            }
        });
        // The view is shown centered with the cart dialog theme. The removeDialog calls in the
        // buttons are what close it.
        AuDialogUtil.showDialog(view, Gravity.CENTER, R.style.CarDialogTheme);
    }
}
