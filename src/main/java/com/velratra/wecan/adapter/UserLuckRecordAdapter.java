/*
 * Builds one row per lucky-draw record with the product picture, name, number, required and bought
 * counts, winning code and open time, then chooses which action button the row offers. Records not
 * yet fetched show a fetch button that opens ConfirmFetchActivity. Fetched records show their
 * order state and, depending on that state, either a share button that opens
 * LuckRecordShareActivity or a confirm button that calls back into the owning LuckRecordActivity's
 * loadReceive. Both started screens get the record id under the "id_data" extra. The host is kept
 * typed as LuckRecordActivity because the confirm action needs its method.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.treasure.ConfirmFetchActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordShareActivity;
import com.velratra.wecan.bean.model.LuckRecordModel;
import com.velratra.wecan.ctype.LuckBuyIssueOrderState;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class UserLuckRecordAdapter extends BaseAdapter {
    private LuckRecordActivity context;
    private List<LuckRecordModel> luckRecordModels;

    public UserLuckRecordAdapter(LuckRecordActivity context, List<LuckRecordModel> luckRecordModels) {
        this.context = context;
        this.luckRecordModels = luckRecordModels;
    }

    @Override
    public int getCount() {
        return luckRecordModels == null ? 0 : luckRecordModels.size();
    }

    @Override
    public Object getItem(int position) {
        return luckRecordModels == null ? null : luckRecordModels.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_luck_record_item_layout, null);
        }
        ImageView productPicView = AuViewHolder.get(convertView, R.id.productPic);
        TextView nameView = AuViewHolder.get(convertView, R.id.name);
        TextView numView = AuViewHolder.get(convertView, R.id.num);
        TextView openCountView = AuViewHolder.get(convertView, R.id.openCount);
        TextView buyCountView = AuViewHolder.get(convertView, R.id.buyCount);
        TextView winCodeView = AuViewHolder.get(convertView, R.id.winCode);
        TextView openTimeView = AuViewHolder.get(convertView, R.id.openTime);
        TextView orderStateNameView = AuViewHolder.get(convertView, R.id.orderStateName);
        TextView btnShareView = AuViewHolder.get(convertView, R.id.btnShare);
        TextView btnFetchView = AuViewHolder.get(convertView, R.id.btnFetch);
        TextView btnConfirmView = AuViewHolder.get(convertView, R.id.btnConfirm);
        // Declared final so the click listeners below can capture this row's record. Each bind
        // installs new listeners, replacing the ones a recycled row held for another record.
        final LuckRecordModel luckRecordModel = this.luckRecordModels.get(position);
        if (luckRecordModel != null) {
            // Clearing the drawable when there is no URL keeps a recycled row from showing the
            // previous record's picture.
            if (!AuStrUtil.isEmpty(luckRecordModel.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(luckRecordModel.getProductGridImgUrl(), productPicView);
            } else {
                productPicView.setImageDrawable(null);
            }
            nameView.setText(luckRecordModel.getProductName());
            numView.setText(luckRecordModel.getNum());
            // The open count fills the placeholder of the all_need_people_time_text string
            // resource.
            openCountView.setText(context.getString(R.string.all_need_people_time_text, luckRecordModel.getOpenCount()));
            buyCountView.setText(String.valueOf(luckRecordModel.getBuyCount()));
            winCodeView.setText(luckRecordModel.getWinCode());
            openTimeView.setText(luckRecordModel.getOpenTime());
            // Every branch below sets the visibility of all four state views, so a recycled row
            // does not keep buttons that belong to another record.
            if (luckRecordModel.isFetchFlag()) {
                orderStateNameView.setVisibility(View.VISIBLE);
                orderStateNameView.setText(context.getString(R.string.order_state_sub_text, luckRecordModel.getOrderStateName()));
                // A received order offers the share button only while shareFlag is false, so a
                // record shown after sharing loses the share button.
                if (luckRecordModel.getOrderState().equals(LuckBuyIssueOrderState.RECEIVED.getValue()) && !luckRecordModel.isShareFlag()) {
                    btnShareView.setVisibility(View.VISIBLE);
                    btnConfirmView.setVisibility(View.GONE);
                    btnShareView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LuckRecordShareActivity.class);
                            intent.putExtra("id_data", luckRecordModel.getId());
                            context.startActivity(intent);
                        }
                    });
                } else if (luckRecordModel.getOrderState().equals(LuckBuyIssueOrderState.DELIVRIED.getValue())) {
                    btnShareView.setVisibility(View.GONE);
                    btnConfirmView.setVisibility(View.VISIBLE);
                    btnConfirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.loadReceive(luckRecordModel.getId());
                        }
                    });
                } else {
                    btnShareView.setVisibility(View.GONE);
                    btnConfirmView.setVisibility(View.GONE);
                }
                // Fetched records never show the fetch button, whatever their order state.
                btnFetchView.setVisibility(View.GONE);
            } else {
                orderStateNameView.setVisibility(View.GONE);
                btnFetchView.setVisibility(View.VISIBLE);
                btnShareView.setVisibility(View.GONE);
                btnConfirmView.setVisibility(View.GONE);
                btnFetchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ConfirmFetchActivity.class);
                        intent.putExtra("id_data", luckRecordModel.getId());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when the list changes.
        return position;
    }

    public List<LuckRecordModel> getLuckRecordModels() {
        return luckRecordModels;
    }

    /**
     * Swaps in a new list and calls notifyDataSetChanged so the list view rebinds every visible
     * row.
     */
    public void setLuckRecordModels(List<LuckRecordModel> luckRecordModels) {
        this.luckRecordModels = luckRecordModels;
        this.notifyDataSetChanged();
    }
}
