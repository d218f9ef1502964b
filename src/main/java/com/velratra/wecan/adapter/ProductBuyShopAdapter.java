/*
 * Shows one row per shop on the buy screen, with the name, delivery cost, total quantity and total
 * amount. Beneath them sit an editable message field and a nested list of the shop's products.
 * Typed messages are written back into the shop's BuyShopModel as the user types, and null money
 * values are shown as 0.00. Each row's product list is handled by a ProductBuyProductAdapter built
 * from that shop's items.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.BuyShopModel;

import java.util.List;

public class ProductBuyShopAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the caller's list. Message edits are written into these same model objects.
	 */
	private List<BuyShopModel> shopModels;
	
	public ProductBuyShopAdapter(Context context,
			List<BuyShopModel> shopModels) {
		super();
		this.context = context;
		this.shopModels = shopModels;
	}

	@Override
	public int getCount() {
		return (shopModels == null ? 0 : shopModels.size());
	}

	@Override
	public Object getItem(int arg0) {
		return (shopModels == null ? null : shopModels.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_buy_shop_item_layout, null);
		}		
		TextView shopName = AuViewHolder.get(convertView, R.id.shopName);	
		ExpandListView listView = AuViewHolder.get(convertView, R.id.listView);
		
		TextView totalNum = AuViewHolder.get(convertView, R.id.totalNum);		
		TextView totalPrice = AuViewHolder.get(convertView, R.id.totalPrice);
		TextView expressPrice = AuViewHolder.get(convertView, R.id.expressPrice);
		EditText edit = AuViewHolder.get(convertView, R.id.msgContent);
		
		BuyShopModel shopModel = shopModels.get(position);
		if (shopModel != null) {
			shopName.setText(shopModel.getShopName());
			// A null delivery cost is shown as 0.00. Otherwise doubleValue is passed, so the
			// format always receives a double.
			if (shopModel.getDeliveryCost() == null) {
				expressPrice.setText(context.getString(R.string.price_text, 0.00));
			} else {
				expressPrice.setText(context.getString(R.string.price_text, shopModel.getDeliveryCost().doubleValue()));
			}
			// The shop's item count is formatted into total_product_num_text.
			totalNum.setText(context.getString(R.string.total_product_num_text, shopModel.getSubQuantity()));
			if (shopModel.getSubAmount() == null) {
				totalPrice.setText(context.getString(R.string.price_text, 0.00));
			} else {
				totalPrice.setText(context.getString(R.string.price_text, shopModel.getSubAmount().doubleValue()));
			}			
			// The previous watcher is removed, the stored message is shown, and the watcher is attached after that.
			Object oldWatcher = edit.getTag(R.id.msgContent);
			if (oldWatcher instanceof TextWatcher) {
				edit.removeTextChangedListener((TextWatcher) oldWatcher);
			}
			// The stored message is loaded before the new watcher is attached, so loading it does
			// not write back into the model.
			edit.setText(shopModel.getMsgContent());
			TextWatcher watcher = new TextWatcher() {				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Non-empty text is stored; clearing the field stores an empty message.
					if (!AuStrUtil.isEmpty(s.toString())) {
						// position is captured as final, so each watcher writes only to the shop
						// it was bound for.
						shopModels.get(position).setMsgContent(s.toString());
					} else {
						shopModels.get(position).setMsgContent("");
					}					
				}				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}				
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			edit.addTextChangedListener(watcher);
			edit.setTag(R.id.msgContent, watcher);
			// The nested product adapter is built only when the shop has at least one item.
			if (shopModel.getItems() != null && shopModel.getItems().size() > 0) {
				listView.setAdapter(new ProductBuyProductAdapter(context, shopModel.getItems()));
			}
		}
		return convertView;
	}

}
