/*
 * Binds SeckillProductModel entries to rows that show a picture, name, discount price, crossed-out
 * normal price and SKU values. getView inflates the row layout only when no recycled view is
 * passed in, looks up the child views by id through AuViewHolder, and refills them for the product
 * at that position. setSeckillProductModels replaces the list and calls notifyDataSetChanged
 * itself, so the view redraws at once.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.SeckillProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class MainHomeSeckillAdapter extends BaseAdapter {

    private Context context;

    private List<SeckillProductModel> seckillProductModels;

    public MainHomeSeckillAdapter(Context context,List<SeckillProductModel> seckillProductModels){
        this.context = context;
        this.seckillProductModels = seckillProductModels;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return seckillProductModels == null ? 0 : seckillProductModels.size();
    }

    @Override
    public Object getItem(int position) {
        return seckillProductModels == null ? null : seckillProductModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeckillProductModel seckillProductModel = seckillProductModels.get(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_home_seckill_item_layout, null);
        }

        ImageView pic = AuViewHolder.get(convertView,R.id.pic);
        TextView secPrice = AuViewHolder.get(convertView,R.id.secPrice);
        TextView price = AuViewHolder.get(convertView,R.id.price);
        TextView skuValue = AuViewHolder.get(convertView,R.id.skuValue);
        TextView name = AuViewHolder.get(convertView,R.id.name);
        if(seckillProductModel != null){
            // Both branches set the picture, so a recycled row never keeps the previous product's
            // image.
            if(!AuStrUtil.isEmpty(seckillProductModel.getGridImgUrl())){
                LoadImageUtil.getInstance(context).loadImage(seckillProductModel.getGridImgUrl(),pic);
            }else{
                pic.setImageResource(R.drawable.pic_default);
            }
            name.setText(seckillProductModel.getName());
            // Prices are the ￥ sign followed by the value's string form, so a discount price of
            // 9.9 is shown as ￥9.9.
            secPrice.setText("￥" + seckillProductModel.getDiscountPrice());
            price.setText("￥" + seckillProductModel.getPrice());
            // setFlags replaces the paint's whole flag set, leaving only strike-through and
            // anti-aliasing on, so the normal price is drawn crossed out.
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            skuValue.setText(seckillProductModel.getSkuValues());
        }

        return convertView;
    }

    public List<SeckillProductModel> getSeckillProductModels() {
        return seckillProductModels;
    }

    public void setSeckillProductModels(List<SeckillProductModel> seckillProductModels) {
        this.seckillProductModels = seckillProductModels;

        // Because the adapter notifies itself here, callers need not call notifyDataSetChanged
        // after this setter.
        this.notifyDataSetChanged();
    }
}
