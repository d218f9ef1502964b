/*
 * Pager adapter for home banners: each page loads a banner image, and a tap opens the product
 * detail or the shop screen, depending on the banner's target type, with the target id as an
 * extra. With infinite looping on, getCount reports Integer.MAX_VALUE pages, and each page
 * position maps back to a banner by taking it modulo the list size.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.bean.model.BannerModel;
import com.velratra.wecan.ctype.AdTargetType;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.viewflow.salvage.RecyclingPagerAdapter;

import java.util.List;

public class MainHomeBannerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<BannerModel> bannerModels;
    private LayoutInflater layoutInflater;
    /**
     * Off by default; setInfiniteLoop returns this, so it can be chained after the constructor.
     */
    private boolean isInfiniteLoop;
    private int size;

    public MainHomeBannerAdapter(Context context, List<BannerModel> bannerModels) {
        this.context = context;
        this.bannerModels = bannerModels;
        // The list must be non-null here.
        this.size = bannerModels.size();
        isInfiniteLoop = false;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For example, 3 banners give 3 pages, or Integer.MAX_VALUE pages when looping.
        return isInfiniteLoop ? Integer.MAX_VALUE : bannerModels.size();
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    public int getPosition(int position) {
        int count = bannerModels.size();
        // Maps a page position to a banner index, for example position 7 with 3 banners gives 1;
        // an empty list gives 0.
        return count == 0 ? 0 : position % count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.main_home_banner_item_layout, null);
        }
        // Same modulo mapping as getPosition, so any page number picks a banner; for example page
        // 5 with 3 banners shows index 2.
        final BannerModel bannerModel = bannerModels.get(position % bannerModels.size());
        ImageView bannerImageView = AuViewHolder.get(convertView, R.id.bannerPic);
        if (bannerModel != null) {
            if (!AuStrUtil.isEmpty(bannerModel.getShowImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(bannerModel.getShowImgUrl(), bannerImageView);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Target types other than product and shop leave the tap with no effect.
                    if (AdTargetType.PRODUCT.getValue().equals(bannerModel.getTargetType())) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        // The product id goes under the "product_id" key, and the shop id under
                        // "shop_id" below.
                        intent.putExtra("product_id", bannerModel.getTargetObjectId());
                        context.startActivity(intent);
                    } else if (AdTargetType.SHOP.getValue().equals(bannerModel.getTargetType())) {
                        Intent intent = new Intent(context, ProductShopActivity.class);
                        intent.putExtra("shop_id", bannerModel.getTargetObjectId());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public MainHomeBannerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public List<BannerModel> getBannerModels() {
        return bannerModels;
    }

    public void setBannerModels(List<BannerModel> bannerModels) {
        this.bannerModels = bannerModels;
        // Replacing the list requests a redraw, and later positions map through the new size.
        this.notifyDataSetChanged();
    }
}
