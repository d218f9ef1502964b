/*
 * Shows the products in a purchase being prepared, one row per product. Each row has a picture,
 * name, issue open and rest counts, the chosen count, and plus and minus buttons, and lets the
 * user change that count. A change from the row buttons or from the number dialog's confirm is not
 * written to this adapter's list. It goes to the matching item, found by buyId, in the list the
 * activity returns from getRequestTreasureBuyModel().getItems(), and then the activity's
 * loadPrepare is called. The dialog keeps its working count in the countNum field, which its
 * watcher, buttons and confirm all read and write.
 */
package com.velratra.wecan.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureBuyActivity;
import com.velratra.wecan.bean.model.TreasureProductBuyModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductTreasureBuyAdapter extends BaseAdapter {
	private List<TreasureProductBuyModel> treasureProductBuyModels;
	private TreasureBuyActivity context;
	/**
	 * Working count for the open edit dialog. It is set from the product when the dialog opens and
	 * read by confirm, so it holds one dialog's value at a time.
	 */
	private int countNum=0;
	public ProductTreasureBuyAdapter(TreasureBuyActivity context,List<TreasureProductBuyModel> treasureProductBuyModels)
	{
		this.context=context;
		this.treasureProductBuyModels=treasureProductBuyModels;
	}
	public int getCount() {
		return this.treasureProductBuyModels==null?0:this.treasureProductBuyModels.size();
	}

	public Object getItem(int position) {
		return this.treasureProductBuyModels==null?null:this.treasureProductBuyModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_buy_item_layout, null);
		}	
		
		ImageView productPic=AuViewHolder.get(convertView, R.id.productPic);
		TextView name=AuViewHolder.get(convertView, R.id.name);
		TextView openCount=AuViewHolder.get(convertView, R.id.openCount);
		TextView restCount=AuViewHolder.get(convertView, R.id.restCount);
		ImageView jia=AuViewHolder.get(convertView, R.id.jia);
		ImageView jian=AuViewHolder.get(convertView, R.id.jian);
		TextView productNum=AuViewHolder.get(convertView, R.id.productNum);
		TextView goldPerCount=AuViewHolder.get(convertView, R.id.goldPerCount);
		
		final TreasureProductBuyModel	treasureProductBuyModel=this.treasureProductBuyModels.get(position);
		
		if(treasureProductBuyModel!=null)
		{
			// With no picture URL the image is cleared, so a recycled row does not keep another
			// product's picture.
			if (!AuStrUtil.isEmpty(treasureProductBuyModel.getProductGridImgUrl()))
				LoadImageUtil.getInstance(context).loadImage(treasureProductBuyModel.getProductGridImgUrl(), productPic);
			else
				productPic.setImageDrawable(null);
			name.setText(treasureProductBuyModel.getProductName());
			openCount.setText(String.valueOf(treasureProductBuyModel.getBuyingIssueOpenCount()));
			restCount.setText(String.valueOf(treasureProductBuyModel.getBuyingIssueRestCount()));
			productNum.setText(String.valueOf(treasureProductBuyModel.getCount()));
			// The price label appears only when one unit costs more than one gold. For example, a
			// value of 5 gives "1" + unit text + "=5" + gold text.
			if(treasureProductBuyModel.getGoldPerCount()>1)
			{
				goldPerCount.setVisibility(View.VISIBLE);
				goldPerCount.setText(String.valueOf(1)+context.getString(R.string.people_time_unit_text)+"="+String.valueOf(treasureProductBuyModel.getGoldPerCount())+context.getString(R.string.gold_text));
			}else
			{
				goldPerCount.setVisibility(View.GONE);
			}
			// Minus is off at a count of 1 or less. Plus is off once the count reaches the rest
			// count, so count 3 with rest 3 leaves only minus enabled.
			if(treasureProductBuyModel.getCount()<=1)
			{
				jian.setEnabled(false);
			}else
			{
				jian.setEnabled(true);
			}
			
			if(treasureProductBuyModel.getCount()>=treasureProductBuyModel.getBuyingIssueRestCount())
			{
				jia.setEnabled(false);
			}else
			{
				jia.setEnabled(true);
			}
			
			// Listeners are set again on every bind because the row may be recycled for another
			// product. Each one captures the model of this position.
			jia.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Only the first item with the same buyId is changed. If none matches, nothing
					// changes, but loadPrepare still runs.
					List<TreasureProductBuyModel> treasureProductBuyModels=context.getRequestTreasureBuyModel().getItems();
					for(int i=0;i<treasureProductBuyModels.size();i++)
					{
						TreasureProductBuyModel buy=treasureProductBuyModels.get(i);
						if(buy.getBuyId().equals(treasureProductBuyModel.getBuyId()))
						{
							buy.setCount(buy.getCount()+1);
							break;
						}
					}
					context.loadPrepare();
				}
			});
			
			jian.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					List<TreasureProductBuyModel> treasureProductBuyModels=context.getRequestTreasureBuyModel().getItems();
					for(int i=0;i<treasureProductBuyModels.size();i++)
					{
						TreasureProductBuyModel buy=treasureProductBuyModels.get(i);
						if(buy.getBuyId().equals(treasureProductBuyModel.getBuyId()))
						{
							buy.setCount(buy.getCount()-1);
							break;
						}
					}
					context.loadPrepare();
				}
			});
			
			// Tapping the number opens a dialog for typing a count.
			productNum.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					showNumEditDialog(treasureProductBuyModel);
				}
			});
			
		}
		
		return convertView;
	}
	public List<TreasureProductBuyModel> getTreasureProductBuyModels() {
		return treasureProductBuyModels;
	}
	public void setTreasureProductBuyModels(
			List<TreasureProductBuyModel> treasureProductBuyModels) {
		this.treasureProductBuyModels = treasureProductBuyModels;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Builds and shows a centred dialog with its own minus, plus and number field. The count
	 * starts at the product's current count. It is written back by buyId only on confirm, and
	 * cancel just closes the dialog.
	 */
	private void showNumEditDialog(final TreasureProductBuyModel treasureProductBuyModel)
	{
		View editDialogLayout=LayoutInflater.from(this.context).inflate(R.layout.main_car_product_edit_dialog_layout, null);
		final ImageView jian=(ImageView)editDialogLayout.findViewById(R.id.jian);
		final ImageView jia=(ImageView)editDialogLayout.findViewById(R.id.jia);
		final EditText num=(EditText)editDialogLayout.findViewById(R.id.productNum);
		TextView confirm=(TextView)editDialogLayout.findViewById(R.id.dialogConfirm);
		TextView cancel=(TextView)editDialogLayout.findViewById(R.id.dialogCancel);
		
		
		countNum=treasureProductBuyModel.getCount();
		num.setText(String.valueOf(treasureProductBuyModel.getCount()));
		num.addTextChangedListener(new TextWatcher() {			
			// Empty input is replaced by 1. Otherwise the text is parsed, and a value under 1 or
			// over the rest count is rewritten to that bound. That setText runs this watcher
			// again, so countNum ends on the clamped value. Example: with rest 5, typing 8 sets
			// countNum to 8 and the text to 5. The watcher reruns and sets countNum to 5, which
			// disables plus and enables minus.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(AuStrUtil.isEmpty(s.toString()))
				{
					countNum=1;
					num.setText(String.valueOf(1));
				}else
				{
					countNum=Integer.valueOf(s.toString());
					if(countNum<1)
					{
						num.setText(String.valueOf(1));
					}else if(countNum>treasureProductBuyModel.getBuyingIssueRestCount())
					{
						num.setText(String.valueOf(treasureProductBuyModel.getBuyingIssueRestCount()));
					}
					
					// The button states follow the row's rule: minus needs more than 1, and plus
					// needs less than the rest count.
					if(countNum<=1)
					{
						jian.setEnabled(false);
						jia.setEnabled(countNum<treasureProductBuyModel.getBuyingIssueRestCount());
					}else
					{
						if(countNum>=treasureProductBuyModel.getBuyingIssueRestCount())
						{
							jia.setEnabled(false);
							jian.setEnabled(true);
						}else
						{
							jian.setEnabled(true);
							jia.setEnabled(true);
						}
					}
				}

			}		
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}			
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		jian.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The setText below also runs the watcher above, which clamps the value and resets
				// both buttons.
				countNum=countNum-1;
				num.setText(String.valueOf(countNum));
				if(countNum<=1)
				{
					jian.setEnabled(false);
				}
			}
		});
		
		jia.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A press changes countNum by one and shows it. Plus is switched off here once the
				// rest count is reached.
				countNum=countNum+1;
				num.setText(String.valueOf(countNum));
				if(countNum>=treasureProductBuyModel.getBuyingIssueRestCount())
				{
					jia.setEnabled(false);
				}
			}
		});
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The dialog is removed before the count is saved and loadPrepare runs.
				AuDialogUtil.removeDialog(context);
				List<TreasureProductBuyModel> treasureProductBuyModels=context.getRequestTreasureBuyModel().getItems();
				for(int i=0;i<treasureProductBuyModels.size();i++)
				{
					TreasureProductBuyModel buy=treasureProductBuyModels.get(i);
					if(buy.getBuyId().equals(treasureProductBuyModel.getBuyId()))
					{
						buy.setCount(countNum);
						break;
					}
				}
				context.loadPrepare();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AuDialogUtil.removeDialog(context);
			}
		});
		
		AuDialogUtil.showDialog(editDialogLayout, Gravity.CENTER, R.style.CarDialogTheme);
	}

}
