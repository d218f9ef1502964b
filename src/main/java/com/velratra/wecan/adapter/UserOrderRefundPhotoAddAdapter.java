/*
 * Drives the grid of proof photos for a refund request: each chosen photo fills one cell with its
 * local image, and one trailing cell holds an add button. Tapping any cell opens PhotosActivity in
 * PHOTO_MANY mode with the whole current list, and the result goes to the hosting
 * OrderRefundApplyActivity through startActivityForResult. setPhotoBeans swaps in a new list and
 * redraws the grid.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.activity.user.OrderRefundApplyActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.ArrayList;

/**
 * @Description 申请退款凭证Adapter
 */
public class UserOrderRefundPhotoAddAdapter extends BaseAdapter {

    /**
     * Needs the concrete OrderRefundApplyActivity so the click handlers can call
     * startActivityForResult on it.
     */
    private OrderRefundApplyActivity context;
    private ArrayList<PhotoBean> photoBeans;
    public UserOrderRefundPhotoAddAdapter(OrderRefundApplyActivity context, ArrayList<PhotoBean> photoBeans) {
        this.context = context;
        this.photoBeans = photoBeans;
    }

    @Override
    public int getCount() {
        // The count is the number of photos plus one for the add cell. A null list still gives the
        // single add cell, and 6 photos give 7 cells.
        return photoBeans != null ? photoBeans.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {

        // the last position is the "add" button
        return photoBeans != null && position != photoBeans.size()
                ? photoBeans.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.photo_add_layout, null);
        }

        ImageView addPicView = AuViewHolder.get(convertView, R.id.addPic);

        // The add branch covers the slot at index size, which is always the last cell, and also
        // the case where there is no list at all.
        if (photoBeans == null || position == photoBeans.size() || photoBeans.size() == 0) {
            addPicView.setImageResource(R.drawable.btn_add);
            // Once 6 photos are chosen the add cell is made INVISIBLE, so it keeps its space in
            // the grid but shows no button.
            if (photoBeans != null && photoBeans.size() >= 6) addPicView.setVisibility(View.INVISIBLE);
            else addPicView.setVisibility(View.VISIBLE);
            addPicView.setClickable(true);
            addPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotosActivity.class);
                    intent.putExtra("photo_type", PhotosActivity.PHOTO_MANY);
                    intent.putExtra("list_photo_data", photoBeans);
                    context.startActivityForResult(intent, PhotosActivity.REQUEST_CODE);
                }
            });
        } else {
            addPicView.setClickable(true);
            // Images come from the PhotoBean's local path, not from a URL.
            LoadImageUtil.getInstance(context).loadLocalImage(photoBeans.get(position).getPath(), addPicView);
            addPicView.setVisibility(View.VISIBLE);
            addPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotosActivity.class);
                    intent.putExtra("photo_type", PhotosActivity.PHOTO_MANY);
                    intent.putExtra("list_photo_data", photoBeans);
                    context.startActivityForResult(intent, PhotosActivity.REQUEST_CODE);
                }
            });
        }

        return convertView;
    }

    public ArrayList<PhotoBean> getPhotoBeans() {
        return photoBeans;
    }

    /**
     * Replaces the shared list and calls notifyDataSetChanged so the count and the cells are
     * worked out again.
     */
    public void setPhotoBeans(ArrayList<PhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
        notifyDataSetChanged();
    }
}
