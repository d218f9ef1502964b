/*
 * Shows a share post's images as full-width rows sized to the screen. The constructor reads the
 * display width once from the activity's window manager. getView then forces each image to that
 * width with wrapped height, and caps the height at five times the width before loading the path.
 * setPaths replaces the path list and redraws.
 */
package com.velratra.wecan.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureShareDetailActivity;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.FitImageView;

import java.util.List;

public class ProductTreasureShareDetailItemAdapter extends BaseAdapter {

    private TreasureShareDetailActivity context;
    private List<String> paths;
    private int width;


	public ProductTreasureShareDetailItemAdapter(TreasureShareDetailActivity context,
                                                 List<String> paths) {
        this.context = context;
        this.paths = paths;
        // The width is read from the default display when the adapter is built. A later rotation
        // or window resize does not update it until a new adapter is created.
        DisplayMetrics dm =new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

	@Override
	public int getCount() {
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int i) {
		return paths==null?null:paths.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.product_treasure_share_detail_item_layout , null);
		}
		FitImageView image = (FitImageView) AuViewHolder.get(view, R.id.pic);
		// Looks up the same R.id.pic view as above, but cast to ImageView. Both variables refer to
		// one view, and only the FitImageView reference is used afterwards.
		ImageView gifImageView = (ImageView) AuViewHolder.get(view, R.id.pic);

		int maxWidth = width;
		// Assumes the inflated image already has layout params. Width becomes the screen width and
		// height wraps the content. On a 1080-pixel screen, for example, the image is 1080 wide
		// and at most 5400 tall.
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = maxWidth;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(lp);
		image.setMaxWidth(maxWidth);
		image.setMaxHeight(maxWidth * 5);
		String path=this.paths.get(i);
		// A null path skips loading. The recycled view then keeps its earlier image, while its
		// size is still reset above.
		if (path != null) {
			LoadImageUtil.getInstance(this.context).loadImage(path,image);
		}
		return view;
	}


	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
        this.notifyDataSetChanged();
	}
}
