/*
 * Binds a list of recently browsed products to rows of an AdapterView, one BrowseProductModel per
 * row. getView inflates the row layout only when no recycled view is passed in, looks up its child
 * views by id through AuViewHolder, and fills in the picture, name, price and an off-shelf marker.
 * A spacer view is shown on even positions only. The list is held by reference, and
 * setBrowseProductModels swaps it without redrawing, so the caller must call notifyDataSetChanged
 * afterwards.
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
import com.velratra.wecan.bean.model.BrowseProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class MainHomeBrowseHistoryAdapter extends BaseAdapter {

    private Context context;

    private List<BrowseProductModel> browseProductModels;

    public MainHomeBrowseHistoryAdapter(Context context,List<BrowseProductModel> browseProductModels){
        this.context = context;
        this.browseProductModels = browseProductModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view draws no rows instead of failing.
        return browseProductModels == null ? 0 : browseProductModels.size();
    }

    @Override
    public Object getItem(int position) {
        return browseProductModels == null ? null : browseProductModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrowseProductModel browseProductModel = browseProductModels.get(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_home_browse_history_item_layout, null);
        }

        ImageView bhPic = AuViewHolder.get(convertView,R.id.bhPic);
        TextView bhName = AuViewHolder.get(convertView,R.id.bhName);
        TextView bhPrice = AuViewHolder.get(convertView,R.id.bhPrice);
        View space = AuViewHolder.get(convertView,R.id.space);
        TextView shelveFlagText = AuViewHolder.get(convertView,R.id.shelveFlag);

        if(browseProductModel != null){
            // The picture is set on both branches, so a recycled row never keeps the previous
            // product's image when the URL is empty.
            if(!AuStrUtil.isEmpty(browseProductModel.getGridImgUrl())){
                LoadImageUtil.getInstance(context).loadImage(browseProductModel.getGridImgUrl(),bhPic);
            }else{
                bhPic.setImageResource(R.drawable.pic_default);
            }
            bhName.setText(browseProductModel.getName());
            // The price is passed as the format argument of the price_text string resource.
            bhPrice.setText(context.getString(R.string.price_text,browseProductModel.getPrice()));

            // Visibility is set in both cases so a recycled row does not carry over the off-shelf
            // state of the product it showed before.
            if(browseProductModel.isOnSaleFlag()){
                shelveFlagText.setVisibility(View.GONE);
            }else{
                shelveFlagText.setVisibility(View.VISIBLE);
            }
        }

        // Even positions show the spacer and odd ones hide it, so positions 0, 2 and 4 get it
        // while 1 and 3 do not.
        if(position % 2 == 0) {
            space.setVisibility(View.VISIBLE);
        }else{
            space.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<BrowseProductModel> getBrowseProductModels() {
        return browseProductModels;
    }

    public void setBrowseProductModels(List<BrowseProductModel> browseProductModels) {
        this.browseProductModels = browseProductModels;
    }
}
