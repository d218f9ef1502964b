/*
 * Feeds the photo grid on the order evaluation screen: each picked photo is a cell showing its
 * local image, and one more cell holds an add button. Every cell opens PhotosActivity with the
 * whole current list, and the pick result goes back to the hosting OrderEvalActivity through
 * startActivityForResult. A list passed to setPhotoBeans replaces the shared list and redraws the
 * grid.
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
import com.velratra.wecan.activity.user.OrderEvalActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.ArrayList;

/**
 * @Description 用户订单评价照片添加Adapter
 */
public class UserOrderEvalPhotoAddAdapter extends BaseAdapter {

    /**
     * Typed as OrderEvalActivity rather than a plain Context so the click handlers can call
     * startActivityForResult, and the result then lands in that activity.
     */
    private OrderEvalActivity context;
    private ArrayList<PhotoBean> photoBeans;
    public UserOrderEvalPhotoAddAdapter(OrderEvalActivity context, ArrayList<PhotoBean> photoBeans) {
        this.context = context;
        this.photoBeans = photoBeans;
    }

    @Override
    public int getCount() {
        // The count is one more than the number of photos, for the trailing add button, and a null
        // list still shows that one button. Example: 3 photos give 4 cells.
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

        // Takes the add-button branch for the trailing slot or when there is no list. With 2
        // photos, position 2 lands here while positions 0 and 1 load images.
        if (photoBeans == null || position == photoBeans.size() || photoBeans.size() == 0) {
            addPicView.setImageResource(R.drawable.btn_add);
            // At 6 or more photos the add cell stays in the grid but is hidden, so it keeps its
            // place and offers nothing to tap. The else branch resets visibility for a recycled
            // view.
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
            // Photo cells set the image, visibility and listener again on every bind, because a
            // recycled view may last have been the hidden add cell.
            addPicView.setClickable(true);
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

    public void setPhotoBeans(ArrayList<PhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
        notifyDataSetChanged();
    }
}
