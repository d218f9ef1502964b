/*
 * Renders a user's coupons as list rows whose look depends on the coupon state. getView inflates
 * or reuses a row, sets the amount, shop name and a formatted scope line, then picks an image,
 * text colours and a date line for one of three known states, with a fallback for anything else.
 * Because rows are recycled, every branch sets the image, the colours, the date text and the
 * visibility of the remaining-days field. Strings and colours come from the host fragment, which
 * must be attached.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.CouponModel;
import com.velratra.wecan.ctype.CouponRange;

import java.util.List;

/**
 * 优惠券adapter
 */
public class UserCouponAdapter extends BaseAdapter {
    /**
     * Host fragment; it supplies the format strings, and its activity supplies the inflater and
     * the colours.
     */
    private Fragment context;
    private List<CouponModel> couponModels;

    public UserCouponAdapter(Fragment context, List<CouponModel> couponModels) {
        this.context = context;
        this.couponModels = couponModels;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return couponModels == null ? 0 : couponModels.size();
    }

    @Override
    public Object getItem(int i) {
        return couponModels == null ? null : couponModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_coupon_item_layout, null);

        ImageView pic = (ImageView) AuViewHolder.get(view, R.id.pic);
        TextView unit = (TextView) AuViewHolder.get(view, R.id.unit);
        TextView amount = (TextView) AuViewHolder.get(view, R.id.amount);
        TextView shopName = (TextView) AuViewHolder.get(view, R.id.shopName);
        TextView content = (TextView) AuViewHolder.get(view, R.id.content);
        TextView time = (TextView) AuViewHolder.get(view, R.id.time);
        TextView restTime = (TextView) AuViewHolder.get(view, R.id.restTime);

        // The row is filled only when the entry is non-null; a null entry leaves the recycled row
        // as it was.
        CouponModel couponModel = couponModels.get(i);
        if(couponModel != null) {
            amount.setText(couponModel.getAmount());
            shopName.setText(couponModel.getShopName());
            // The coupon's range code is mapped to a readable label through CouponRange's label
            // map and formatted with the minimum spend, so a range with no entry in the map gives
            // a null label.
            content.setText(context.getString(R.string.coupon_item_content_text, CouponRange.getLabelMap().get(couponModel.getRange()), couponModel.getMinConsumeAmount()));
            // State strings are compared with the literal first, so a null state falls through to
            // the last branch.
            if("usable".equals(couponModel.getState())) {
                pic.setImageResource(R.drawable.coupon_usable);
                unit.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_red_color));
                amount.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_red_color));
                shopName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_color));
                content.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_color));
                // Only usable coupons show a deadline and the remaining days; restTime is made
                // visible here because another state may have hidden it in a recycled row.
                time.setText(context.getString(R.string.coupon_item_time_text, couponModel.getToDate()));
                restTime.setText(context.getString(R.string.coupon_item_rest_time_text, couponModel.getRestDay()));
                restTime.setVisibility(View.VISIBLE);
            } else if("used".equals(couponModel.getState())) {
                pic.setImageResource(R.drawable.coupon_used);
                unit.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.coupon_used_color));
                amount.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.coupon_used_color));
                shopName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_color));
                content.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_color));
                // Used coupons show the full validity span as "from-to", with no separating
                // spaces.
                time.setText(couponModel.getFromDate() + "-" + couponModel.getToDate());
                restTime.setVisibility(View.GONE);
            } else if("expired".equals(couponModel.getState())) {
                pic.setImageResource(R.drawable.coupon_expired);
                unit.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                amount.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                shopName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                content.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                time.setText(couponModel.getFromDate() + "-" + couponModel.getToDate());
                restTime.setVisibility(View.GONE);
            } else {
                pic.setImageResource(R.drawable.coupon_expired);
                unit.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                amount.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                shopName.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                content.setTextColor(ContextCompat.getColor(context.getActivity(), R.color.text_sub_color));
                time.setText(couponModel.getFromDate() + "-" + couponModel.getToDate());
                restTime.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public List<CouponModel> getCouponModels() {
        return couponModels;
    }

    /**
     * Only replaces the reference; no notifyDataSetChanged call is made here, so the caller
     * decides when the list redraws.
     */
    public void setCouponModels(List<CouponModel> couponModels) {
        this.couponModels = couponModels;
    }
}
