/*
 * Pages through a product's picture URLs in a ViewPager. The page views come in as a ready-made
 * list kept in step with the URLs by position, and each page is added to or removed from the pager
 * as it comes into or leaves range. The page count follows the URL list, so the view list must be
 * at least as long.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velratra.util.AuAppUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 商品详情图片展示
 */
public class ProductDetailPicAdapter extends PagerAdapter {

	private Context context;
	private List<String> showImgUrls;
	private List<View> views;

	public ProductDetailPicAdapter(Context context,List<String> showImgUrls,List<View> views) {
		this.context = context;
		this.showImgUrls = showImgUrls;
		this.views = views;
	}

	@Override
	public int getCount() {
		return showImgUrls == null ? 0 : showImgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as its key, so a plain identity check is
		// enough here.
		return view == obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		// The same pre-built view is removed rather than discarded, so it can be added again when
		// the user swipes back.
		View view = views.get(position);
		vp.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container,
			final int position) {
		View view = views.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.productPic);
		// Each picture is made square at the full screen width; on a 1080-pixel-wide screen the
		// ImageView becomes 1080 by 1080.
		DisplayMetrics display = AuAppUtil.getDisplayMetrics(context);
		int width = display.widthPixels;
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = width;
		lp.height = width;
		img.setLayoutParams(lp);
		String imgUrl = showImgUrls.get(position);
		if (!AuStrUtil.isEmpty(imgUrl))LoadImageUtil.getInstance(context).loadImage(imgUrl, img);
		container.addView(view);
		return view;
	}

}
