/*
 * Lists a product's SKU dimensions, each row holding the dimension name and a flow of option chips
 * that can be tapped. A tap changes the shared option models, which chips are enabled, and the
 * price and sale SKU id on the owning ProductDetailActivity, then redraws every row. Sale SKUs
 * come from the activity's product model, and each one's skuCodes is a ';'-separated list of
 * "dimensionCode:optionCode" pairs. For example, with dimensions c and s and sale SKUs "c:red;s:M"
 * and "c:blue;s:L", selecting red in c leaves only M enabled in s, and the price of the first SKU
 * is shown.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.bean.model.ProductSaleSkuModel;
import com.velratra.wecan.bean.model.ProductSkuModel;
import com.velratra.wecan.bean.model.ProductSkuOptionModel;
import com.velratra.wecan.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailSkuAdapter extends BaseAdapter {
	
	private ProductDetailActivity activity;
	private List<ProductSkuModel> skuModels;
	
	public ProductDetailSkuAdapter(ProductDetailActivity activity,List<ProductSkuModel> skuModels) {
		this.activity = activity;
		this.skuModels = skuModels;
	}

	@Override
	public int getCount() {
		return skuModels == null ? 0 : skuModels.size();
	}

	@Override
	public Object getItem(int position) {
		return skuModels == null ? null : skuModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = LayoutInflater.from(activity).inflate(R.layout.product_detail_sku_item_layout, null);
		TextView skuValue = AuViewHolder.get(convertView, R.id.skuValue);
		FlowLayout flowLayout = AuViewHolder.get(convertView, R.id.flowLayout);
		// Chips are rebuilt on every bind, so chips left in a recycled row must be cleared first.
		flowLayout.removeAllViews();
		
		final ProductSkuModel model = skuModels.get(position);
		if (model != null) {
			skuValue.setText(model.getName());
			if (model.getOptions() != null && model.getOptions().size() > 0) {
				int index = 0;
				for (ProductSkuOptionModel optionModel : model.getOptions()) {
					View view = LayoutInflater.from(activity).inflate(R.layout.flow_item_layout, null);
					TextView keywordView = (TextView) view.findViewById(R.id.keyword);
					// The chip's view id is set to the option's index, which lets the click
					// handler find the option again through v.getId().
					keywordView.setId(index);
					keywordView.setEnabled(optionModel.isEnble());
					keywordView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The option is looked up again from skuModels when clicked, so the
							// handler acts on the current model objects and not on a snapshot
							// taken at bind time.
							ProductSkuOptionModel selectedModel = skuModels.get(position).getOptions().get(v.getId());
							if (!selectedModel.isSelect()) {
								for (ProductSkuOptionModel optionModel : skuModels.get(position).getOptions()) {
									optionModel.setSelect(false);
								}
								selectedModel.setSelect(true);

								// First every option in the other dimensions is disabled; the loop
								// that follows enables only those that can be combined with the
								// new choice.
								for (ProductSkuModel skuModel : skuModels) {
									if (!skuModel.getCode().equals(skuModels.get(position).getCode())) {
										for (ProductSkuOptionModel optionModel : skuModel.getOptions()) {
											optionModel.setEnble(false);
										}
									}
								}

								//设置option选项可用
								for (ProductSkuModel skuModel : skuModels) {
									if (!skuModel.getCode().equals(skuModels.get(position).getCode())) {
										for (ProductSaleSkuModel saleSkuModel : activity.getProductModel().getSaleSkus()) {
											// A sale SKU counts only if it holds exactly the pair
											// "dimensionCode:selectedOptionCode" among its
											// ';'-separated entries.
											if (Arrays.asList(saleSkuModel.getSkuCodes().split(";")).contains(skuModels.get(position).getCode() + ":" + selectedModel.getCode())) {
												if (!AuStrUtil.isEmpty(saleSkuModel.getSkuCodes())) {
													String[] skus = saleSkuModel.getSkuCodes().split(";");
													for (int i = 0; i < skus.length; i++) {
														// Every entry must have the form "dimension:option";
														// an entry without ':' would make skuarr[1] throw.
														String[] skuarr = skus[i].split(":");
														if (!skuarr[1].equals(selectedModel.getCode())) {
															for (ProductSkuOptionModel optionModel : skuModel.getOptions()) {
																if (skuarr[1].equals(optionModel.getCode())) {
																	optionModel.setEnble(true);
																}
															}
														}
													}
												}
											}
										}
										
									}
								}

								//获取选项的价格
								List<String> mySkus = new ArrayList<String>();
								// One "dimension:option" string is gathered per dimension that has
								// a selection; the break stops at the first selected option of a
								// dimension.
								for (ProductSkuModel skuModel : skuModels) {
									for (ProductSkuOptionModel optionModel : skuModel.getOptions()) {
										if (optionModel.isSelect()) {
											mySkus.add(skuModel.getCode() + ":" + optionModel.getCode());
											break;
										}
									}
								}
								for (ProductSaleSkuModel saleSkuModel : activity.getProductModel().getSaleSkus()) {
									String[] skus = saleSkuModel.getSkuCodes().split(";");
									int matchCount = 0;
									for (int i = 0; i < skus.length; i++) {
										for (String s : mySkus) {
											if (skus[i].equals(s)) {
												matchCount++;
											}
										}
									}
									// The match only needs every chosen pair to be in the SKU, so
									// with just "c:red" chosen the first sale SKU holding c:red is
									// priced even while other dimensions are still open.
									if (matchCount == mySkus.size()) {
										// Seckill pricing applies only when the product has
										// discount info with the seckill flag set and its seckill
										// sale SKU id equals this SKU's id.
										if(activity.getProductModel().getDiscountInfo() != null && activity.getProductModel().getDiscountInfo().isSeckillFlag() && activity.getProductModel().getDiscountInfo().getSeckillProductSaleSkuId().equals(saleSkuModel.getProductSaleSkuId()))
											activity.setPrice(false,true,saleSkuModel.getPrice());
										else
											activity.setPrice(false,false,saleSkuModel.getPrice());
										activity.setProductSaleSkuId(saleSkuModel.getProductSaleSkuId());
										// The first matching sale SKU wins and supplies both the
										// price and the id.
										break;
									}
								}
								// Redrawing rebuilds all chips, so the new enabled and selected
								// states show in every row.
								notifyDataSetChanged();
							} else {
								// Tapping the chip that is already selected reverses the choice:
								// all options in other dimensions are enabled again and the price
								// is reset to "0.0" with the first flag set to true.
								for(ProductSkuModel skuModel : skuModels){
									if (!skuModel.getCode().equals(skuModels.get(position).getCode())) {
										for(ProductSkuOptionModel optionModel : skuModel.getOptions()){
											optionModel.setEnble(true);
										}
									}
								}
								selectedModel.setSelect(false);
								activity.setPrice(true,false,"0.0");
								notifyDataSetChanged();
							}
						}
					});
					// The chip's selected state comes from the model, so it shows the choice made
					// by the last click once the rows are rebuilt.
					keywordView.setSelected(optionModel.isSelect());
					keywordView.setText(optionModel.getValue());
					flowLayout.addView(view);
					index++;
				}
			}
		}
		return convertView;
	}

	
	
	public List<ProductSkuModel> getSkuModels() {
		return skuModels;
	}

	/**
	 * The list is replaced as it is, not copied, and the rows are redrawn at once.
	 */
	public void setSkuModels(List<ProductSkuModel> skuModels) {
		this.skuModels = skuModels;
		notifyDataSetChanged();
	}

}
