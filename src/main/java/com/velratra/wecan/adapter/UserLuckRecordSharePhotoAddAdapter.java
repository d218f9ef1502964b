/*
 * Backs the photo grid on the lucky-draw share screen: one cell per picked photo plus a trailing
 * add cell, so the count is the photo count plus one. Every cell, whether photo or add, opens
 * PhotosActivity in multi-pick mode with the current photo list. It starts that screen for a
 * result, which the share activity receives under PhotosActivity.REQUEST_CODE. setPhotoBeans swaps
 * in a new list and redraws the grid.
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
import com.velratra.wecan.activity.user.treasure.LuckRecordShareActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.ArrayList;

public class UserLuckRecordSharePhotoAddAdapter extends BaseAdapter {
    private LuckRecordShareActivity context;
    private ArrayList<PhotoBean> photoBeans;

    public UserLuckRecordSharePhotoAddAdapter(LuckRecordShareActivity context, ArrayList<PhotoBean> photoBeans) {
        this.context = context;
        this.photoBeans = photoBeans;
    }

    @Override
    public int getCount() {
        // Start at one for the add cell: three photos give a count of four, and a null list still
        // yields the single add cell.
        int count = 1;
        if (photoBeans != null) {
            count += photoBeans.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the "add" button and has no photo behind it
        if (photoBeans != null && position != photoBeans.size()) {
            return photoBeans.get(position);
        }
        // Returns an empty string, not null, for the add cell and for every position when the list
        // is null.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_add_layout, null);
        }
        ImageView addPicView = AuViewHolder.get(convertView, R.id.addPic);
        // The add cell is the position equal to the list size, or position 0 when the list is null
        // or empty. For example, with two photos, positions 0 and 1 load photos and position 2 is
        // the add cell.
        if (photoBeans == null || position == photoBeans.size() || photoBeans.size() == 0) {
            addPicView.setImageResource(R.drawable.btn_add);
            // With six or more photos the add cell turns invisible but keeps its grid slot,
            // because the count still includes it.
            if (photoBeans != null && photoBeans.size() >= 6) {
                addPicView.setVisibility(View.INVISIBLE);
            } else {
                addPicView.setVisibility(View.VISIBLE);
            }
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
            // A recycled add cell still carries the btn_add image and may have been hidden. The
            // photo is therefore loaded over that image and visibility is reset to visible.
            addPicView.setClickable(true);
            LoadImageUtil.getInstance(context).loadLocalImage(this.photoBeans.get(position).getPath(), addPicView);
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
        return this.photoBeans;
    }

    public void setPhotoBeans(ArrayList<PhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
        this.notifyDataSetChanged();
    }
}
