/*
 * Lists followed shops, one row per shop, using a plain Context for inflation, strings and image
 * loading. Each row shows the shop name, its icon or a default picture, a type badge shown only
 * when the shop's self flag is set, and the follower count formatted into a string resource.
 * setUserFollowShopModels swaps the list and redraws.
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
import com.velratra.wecan.bean.model.ProductShopModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 关注店铺Adapter
 */
public class UserFollowShopAdapter extends BaseAdapter {
    private Context context;
    private List<ProductShopModel> userFollowShopModels;

    public UserFollowShopAdapter(Context context, List<ProductShopModel> userFollowShopModels) {
        this.context = context;
        this.userFollowShopModels = userFollowShopModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return userFollowShopModels == null ? 0 : userFollowShopModels.size();
    }

    @Override
    public Object getItem(int position) {
        return userFollowShopModels == null ? null : userFollowShopModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.user_follow_shop_item_layout, null);

        TextView shopName = (TextView) AuViewHolder.get(convertView, R.id.shopName);
        ImageView shopPic = (ImageView) AuViewHolder.get(convertView, R.id.shopPic);
        TextView shopType = (TextView) AuViewHolder.get(convertView, R.id.shopType);
        TextView followNum = (TextView) AuViewHolder.get(convertView, R.id.followNum);
        ProductShopModel productShopModel = userFollowShopModels.get(position);
        if(productShopModel != null) {
            shopName.setText(productShopModel.getName());
            // An empty icon URL falls back to the default picture, so a recycled row does not keep
            // another shop's icon.
            if(!AuStrUtil.isEmpty(productShopModel.getIconUrl()))
                LoadImageUtil.getInstance(context).loadImage(productShopModel.getIconUrl(), shopPic);
            else
                shopPic.setImageResource(R.drawable.pic_default);
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // the badge is shown.
            if(productShopModel.isSelfFlag())
                shopType.setVisibility(View.VISIBLE);
            else
                shopType.setVisibility(View.INVISIBLE);
            // The follow count is inserted into the follow_num_text format string.
            followNum.setText(context.getString(R.string.follow_num_text, productShopModel.getFollowCount()));
        }
        return convertView;
    }

    public List<ProductShopModel> getUserFollowShopModels() {
        return userFollowShopModels;
    }

    /**
     * Keeps the list by reference and asks the list view to redraw.
     */
    public void setUserFollowShopModels(List<ProductShopModel> userFollowShopModels) {
        this.userFollowShopModels = userFollowShopModels;
        notifyDataSetChanged();
    }
}
