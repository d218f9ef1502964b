/*
 * Shows product cards, each with a thumbnail, title and formatted price, from a list of
 * RobotProductModel items. Rows are recycled views filled through AuViewHolder. A missing
 * thumbnail falls back to a default picture, and replacing the list through the setter redraws at
 * once.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.RobotProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class Home2Product2Adapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list. It may be null, which gives zero rows.
     */
    private List<RobotProductModel> robotProductModels;

    public Home2Product2Adapter(Context context, List<RobotProductModel> robotProductModels) {
        this.context = context;
        this.robotProductModels = robotProductModels;
    }

    @Override
    public int getCount() {
        return robotProductModels == null ? 0 : robotProductModels.size();
    }

    @Override
    public Object getItem(int position) {
        return robotProductModels == null ? null : robotProductModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read directly from the list, so this relies on getCount having reported this
        // same list's size.
        RobotProductModel robotProductModel = robotProductModels.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home2_product2_item_layout, null);
        }
        ImageView pic = AuViewHolder.get(convertView, R.id.bcPic);
        TextView name = AuViewHolder.get(convertView, R.id.bcName);
        TextView price = AuViewHolder.get(convertView, R.id.bcPrice);
        if (robotProductModel != null) {
            if (!AuStrUtil.isEmpty(robotProductModel.getThumb())){
                LoadImageUtil.getInstance(context).loadImage(robotProductModel.getThumb(), pic);
            } else {
                // The default image also overwrites the picture a recycled row showed for its
                // previous item.
                pic.setImageResource(R.drawable.pic_default);
            }
            name.setText(robotProductModel.getTitle());
            // The price goes into the shared price_text format string.
            price.setText(context.getString(R.string.price_text, robotProductModel.getPrice()));
        }
        return convertView;
    }

    public List<RobotProductModel> getRobotProductModels() {
        return robotProductModels;
    }

    public void setRobotProductModels(List<RobotProductModel> robotProductModels) {
        this.robotProductModels = robotProductModels;
        // Replacing the list redraws it at once.
        notifyDataSetChanged();
    }

}
