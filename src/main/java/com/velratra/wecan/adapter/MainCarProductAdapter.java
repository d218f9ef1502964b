/*
 * Builds each cart line row for one shop: picture, name, price, quantity, SKU text, the minus and
 * plus buttons, a quantity dialog and a selection marker. Each bind reads the edit flag from the
 * fragment's cart model, so rows follow the fragment's current mode. Outside edit mode, every
 * quantity or selection change builds one CarProductCommand per line across all groups of the
 * fragment's cart model and passes the list to fragment.loadCarAdjust. Only the touched line,
 * matched with isSameLine, gets a new value. In edit mode, the marker instead flips a local delete
 * flag and asks the fragment to refresh. The field countNum is shared by the dialog's text
 * watcher, its buttons and its confirm handler.
 */
package com.velratra.wecan.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.CarProductModel;
import com.velratra.wecan.bean.model.CarShopModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.fragment.CarFragment;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MainCarProductAdapter extends BaseAdapter {

    /**
     * Source of the activity used for inflating and loading images, of string resources, of the
     * cart model (edit flag and all groups), and of the loadCarAdjust and refresh callbacks.
     */
    private CarFragment fragment;

    /**
     * Lines of a single shop; may be null, which getCount reports as an empty list.
     */
    private List<CarProductModel> carProductModels;

    /**
     * 记录选择框的数量
     */
    private int countNum = 0;

    /**
     * 带条件的构造方法
     *
     * @param fragment
     * @param carProductModels
     */
    public MainCarProductAdapter(CarFragment fragment, List<CarProductModel> carProductModels) {
        // Keeps the references as given; the list is read again on every bind.
        this.fragment = fragment;
        this.carProductModels = carProductModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing.
        return carProductModels == null ? 0 : carProductModels.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives a null item.
        return carProductModels == null ? null : carProductModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a line when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows keep their old views, so each value below is set in both branches of its
        // condition, so that no state from an earlier position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_car_product_item_layout, null);
        }
        final TextView productSelect = AuViewHolder.get(convertView, R.id.productSelect);
        final ImageView productPic = AuViewHolder.get(convertView, R.id.productPic);
        final TextView productName = AuViewHolder.get(convertView, R.id.productName);
        final TextView productPrice = AuViewHolder.get(convertView, R.id.productPrice);
        final TextView productNum = AuViewHolder.get(convertView, R.id.productNum);
        final LinearLayout editLayout = AuViewHolder.get(convertView, R.id.editLayout);
        final ImageView jian = AuViewHolder.get(convertView, R.id.jian);// 减号
        final ImageView jia = AuViewHolder.get(convertView, R.id.jia);// 加号
        final TextView shelveFlag = AuViewHolder.get(convertView, R.id.shelveFlag);
        final TextView skuValues = AuViewHolder.get(convertView, R.id.skuValues);

        // Edit mode hides the quantity editor; outside edit mode it may be hidden again below for
        // a line that is off sale.
        if (fragment.getCarModel().isEditFlag()) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }

        final CarProductModel model = carProductModels.get(position);
        if (model != null) {
            // Clearing the picture when there is no URL keeps a reused row from showing the
            // previous product's image.
            if (!AuStrUtil.isEmpty(model.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(fragment.getActivity()).loadImage(model.getProductGridImgUrl(), productPic);
            } else {
                productPic.setImageDrawable(null);
            }
            productName.setText(model.getProductName());
            // Price is formatted through the price_text string resource.
            productPrice.setText(fragment.getString(R.string.price_text, model.getPrice()));
            productNum.setText(String.valueOf(model.getQuantity()));
            skuValues.setText(model.getSkuValues());

            /** 设置加减号的显示和使用 */
            if (model.getQuantity() <= 1) {
                // Minus is off at quantity 1 or below, so the row button never asks for less than
                // 1; for example quantity 1 disables it and quantity 2 enables it.
                jian.setEnabled(false);
            } else {
                jian.setEnabled(true);
            }
            
            // Plus is off once the quantity reaches Constant.PRODUCT_MAX, so the row never asks
            // for more than that.
            if (model.getQuantity() >= Constant.PRODUCT_MAX) {
                jia.setEnabled(false);
            } else {
                jia.setEnabled(true);
            }

            /** 所有商品紧是否是在编辑状态的 */
            if (fragment.getCarModel().isEditFlag()) {
                // In edit mode the marker shows the delete flag and stays enabled even for
                // off-sale lines, so they can still be marked; the off-sale label shows when
                // isOnSaleFlag is false.
                productSelect.setSelected(model.isDeleteFlag());
                productSelect.setEnabled(true);
                // 判断是否是上下架
                if (model.isOnSaleFlag()) {
                    shelveFlag.setVisibility(View.GONE);
                } else {
                    shelveFlag.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside edit mode an on-sale line shows its selection and the editor, while an
                // off-sale line is shown unselected, its marker disabled and its editor hidden.
                if (model.isOnSaleFlag()) {
                    editLayout.setVisibility(View.VISIBLE);
                    productSelect.setSelected(model.isSelectedFlag());
                    productSelect.setEnabled(true);
                    shelveFlag.setVisibility(View.GONE);
                } else {
                    productSelect.setSelected(false);
                    editLayout.setVisibility(View.GONE);
                    productSelect.setEnabled(false);
                    shelveFlag.setVisibility(View.VISIBLE);
                }
            }

            // 减号的事件
            jian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching is by product id and SKU id, so only this line gets the new
                    // quantity. For example, quantity 3 sends 2, while all other lines keep their
                    // own quantity and selection.
                    List<CarProductCommand> carProductCommands = new ArrayList<>();
                    for (CarShopModel group : fragment.getCarModel().getGroups()) {
                        for (CarProductModel item : group.getItems()) {
                            CarProductCommand command = new CarProductCommand();
                            command.setProductId(item.getProductId());
                            command.setProductSaleSkuId(item.getProductSaleSkuId());
                            command.setSelectedFlag(item.isSelectedFlag());
                            if (item.isSameLine(model)) {
                                command.setQuantity(model.getQuantity() - 1);
                            } else {
                                command.setQuantity(item.getQuantity());
                            }
                            carProductCommands.add(command);
                        }
                    }
                    // Only the command list is handed over; the local model's quantity is not
                    // changed here.
                    fragment.loadCarAdjust(carProductCommands);
                }
            });
            
            // 加号的事件
            jia.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same whole-cart build as the minus button, with +1 for the matched line; for
                    // example quantity 4 sends 5 and every other line sends its own quantity.
                    List<CarProductCommand> carProductCommands = new ArrayList<>();
                    for (CarShopModel group : fragment.getCarModel().getGroups()) {
                        for (CarProductModel item : group.getItems()) {
                            CarProductCommand command = new CarProductCommand();
                            command.setProductId(item.getProductId());
                            command.setProductSaleSkuId(item.getProductSaleSkuId());
                            command.setSelectedFlag(item.isSelectedFlag());
                            if (item.isSameLine(model)) {
                                command.setQuantity(model.getQuantity() + 1);
                            } else {
                                command.setQuantity(item.getQuantity());
                            }
                            carProductCommands.add(command);
                        }
                    }
                    fragment.loadCarAdjust(carProductCommands);
                }
            });

            // 编辑数量
            productNum.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the dialog bound to this row's model, so its confirm targets the same
                    // line.
                    showNumEditDialog(model);
                }
            });

            // 商品的选择事件
            productSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断商品是否收编辑模式
                    if (fragment.getCarModel().isEditFlag()) {
                        // 设置状态
                        carProductModels.get(position).setDeleteFlag(!model.isDeleteFlag());
                        // Edit-mode toggling stays local: no command is sent, and the fragment is
                        // asked to refresh after the flag flips.
                        fragment.refresh();
                    } else {
                        // A selection toggle sends the full cart with quantities unchanged. Only
                        // this line gets the inverted flag.
                        List<CarProductCommand> carProductCommands = new ArrayList<>();
                        for (CarShopModel group : fragment.getCarModel().getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(item.getProductId());
                                command.setProductSaleSkuId(item.getProductSaleSkuId());
                                command.setQuantity(item.getQuantity());
                                if (item.isSameLine(model)) {
                                    command.setSelectedFlag(!model.isSelectedFlag());
                                } else {
                                    command.setSelectedFlag(item.isSelectedFlag());
                                }
                                carProductCommands.add(command);
                            }
                        }
                        // The selection flag of the touched line is not changed locally; only the
                        // command carries the inverse.
                        fragment.loadCarAdjust(carProductCommands);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 弹出修改数量的对话框
     */
    private void showNumEditDialog(final CarProductModel model) {
        // The dialog seeds countNum from the line's quantity; the watcher and the two buttons
        // change it, and confirm reads it.
        View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_car_product_edit_dialog_layout, null);
        final ImageView jian = (ImageView) dialogView.findViewById(R.id.jian);// 减号
        final ImageView jia = (ImageView) dialogView.findViewById(R.id.jia);// 加号
        final EditText num = (EditText) dialogView.findViewById(R.id.productNum);// 显示框
        TextView dialogConfirm = (TextView) dialogView.findViewById(R.id.dialogConfirm);// 确定
        TextView dialogCancel = (TextView) dialogView.findViewById(R.id.dialogCancel);// 取消
        // Reset on every dialog open, so a value left by an earlier cancelled dialog is not
        // reused.
        countNum = model.getQuantity();
        num.setText(String.valueOf(model.getQuantity()));
        // 添加事件监听
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input is treated as 1 and written back into the field.
                if (AuStrUtil.isEmpty(s.toString())) {// 如果s 是空
                    countNum = 1;
                    num.setText(String.valueOf(1));
                } else {
                    // Out-of-range input is rewritten into the field; setText fires this watcher
                    // again with the new text, so countNum then takes the clamped value, for
                    // example typing 0 becomes 1.
                    countNum = Integer.valueOf((s.toString()));
                    if (countNum < 1) {
                        num.setText(String.valueOf(1));
                    } else if (countNum > Constant.PRODUCT_MAX) {
                        num.setText(String.valueOf(Constant.PRODUCT_MAX));
                    }

                    // Button states follow countNum: at 1 only plus is on, at PRODUCT_MAX only
                    // minus is on, and between them both are on.
                    if (countNum <= 1) {
                        jian.setEnabled(false);
                        jia.setEnabled(true);
                    } else if (countNum >= Constant.PRODUCT_MAX) {
                        jian.setEnabled(true);
                        jia.setEnabled(false);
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

        // 减号的事件
        jian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements first, then writes the text; that setText also runs the watcher,
                // which resets both button states.
                countNum--;
                num.setText(String.valueOf(countNum));
                if (countNum <= 1) {
                    jian.setEnabled(false);
                }
            }
        });
        // 加号的事件
        jia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors minus: for example 4 becomes 5, and plus turns off when PRODUCT_MAX is
                // reached.
                countNum++;
                num.setText(String.valueOf(countNum));
                if (countNum >= Constant.PRODUCT_MAX) {
                    jia.setEnabled(false);
                }
            }
        });
        // 确定事件
        dialogConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is removed before the commands are built; countNum is read when the
                // button is tapped.
                AuDialogUtil.removeDialog(fragment.getActivity());
                List<CarProductCommand> carProductCommands = new ArrayList<>();
                for (CarShopModel group : fragment.getCarModel().getGroups()) {
                    for (CarProductModel item : group.getItems()) {
                        CarProductCommand command = new CarProductCommand();
                        command.setProductId(item.getProductId());
                        command.setProductSaleSkuId(item.getProductSaleSkuId());
                        command.setSelectedFlag(item.isSelectedFlag());
                        if (item.isSameLine(model)) {
                            // This line gets countNum, and the other lines keep their
                            // quantities.
                            command.setQuantity(countNum);
                        } else {
                            command.setQuantity(item.getQuantity());
                        }
                        carProductCommands.add(command);
                    }
                }
                fragment.loadCarAdjust(carProductCommands);
            }
        });
        dialogCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and sends nothing; countNum is seeded again on the next
                // open.
                AuDialogUtil.removeDialog(fragment.getActivity());
            }
        });
        // 显示对话框
        AuDialogUtil.showDialog(dialogView, Gravity.CENTER, R.style.CarDialogTheme);
    }

    public List<CarProductModel> getCarProductModels() {
        return carProductModels;
    }

    public void setCarProductModels(List<CarProductModel> carProductModels) {
        // Swapping the list also requests a redraw, so the new lines show at once.
        this.carProductModels = carProductModels;
        this.notifyDataSetChanged();
    }
}
