/*
 * Shows, for one product, a row per issue with its number and the codes bought in it, joined by
 * single spaces. Lists of more than six codes can be folded and unfolded. The state is the fold
 * flag on each code model: the two buttons set it and call notifyDataSetChanged, and the redraw
 * rebuilds the text and buttons from it, so recycling does not lose it.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureBuyResultCodeModel;

import java.util.List;

public class ProductTreasureBuyResultIssueAdapter extends BaseAdapter {
	private List<TreasureBuyResultCodeModel> codeModels;
	private Context context;

	public ProductTreasureBuyResultIssueAdapter(Context context,List<TreasureBuyResultCodeModel> codeModels)
	{
		this.context=context;
		this.codeModels=codeModels;
	}
	public int getCount() {
		return this.codeModels==null?0:this.codeModels.size();
	}

	public Object getItem(int position) {
		return this.codeModels==null?null:this.codeModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the button listeners below use it to find the model to flip.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_result_item_item_layout, null);
		}	
		
		TextView num=AuViewHolder.get(convertView, R.id.num);
		final TextView treasureNums=AuViewHolder.get(convertView, R.id.treasureNums);
		final TextView btnLunch=AuViewHolder.get(convertView, R.id.btnLunch);
		final TextView btnFold=AuViewHolder.get(convertView, R.id.btnFold);
		
		final TreasureBuyResultCodeModel	treasureBuyResultCodeModel=this.codeModels.get(position);
		
		if(treasureBuyResultCodeModel!=null)
		{
			num.setText(treasureBuyResultCodeModel.getNum());
			// more than 6 codes: show only the first 6 while folded
			if(treasureBuyResultCodeModel.getCodes().size()>6)
			{
				if(treasureBuyResultCodeModel.isFold())
				{
					btnFold.setVisibility(View.GONE);
					btnLunch.setVisibility(View.VISIBLE);
					String codeText="";
					for(int i=0;i<6;i++)
					{
						if(i==0)
						{
							codeText=treasureBuyResultCodeModel.getCodes().get(i);
						}else
						{
							codeText=codeText+" "+treasureBuyResultCodeModel.getCodes().get(i);
						}
					}
					treasureNums.setText(codeText);
				}else
				{
					btnFold.setVisibility(View.VISIBLE);
					btnLunch.setVisibility(View.GONE);
					String codeText="";
					for(int i=0;i<treasureBuyResultCodeModel.getCodes().size();i++)
					{
						if(i==0)
						{
							codeText=treasureBuyResultCodeModel.getCodes().get(i);
						}else
						{
							codeText=codeText+" "+treasureBuyResultCodeModel.getCodes().get(i);
						}
					}
					treasureNums.setText(codeText);
				}
			}else
			{
				String codeText="";
				for(int i=0;i<treasureBuyResultCodeModel.getCodes().size();i++)
				{
					if(i==0)
					{
						codeText=treasureBuyResultCodeModel.getCodes().get(i);
					}else
					{
						codeText=codeText+" "+treasureBuyResultCodeModel.getCodes().get(i);
					}
				}
				treasureNums.setText(codeText);
				btnLunch.setVisibility(View.GONE);
				btnFold.setVisibility(View.GONE);
			}
		}
		
		// Listeners are reset on each bind so that a recycled row acts on its current position. A
		// click only changes the model, and the redraw does the rest.
		btnFold.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				codeModels.get(position).setIsFold(true);
				notifyDataSetChanged();
			}
		});
		
		btnLunch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				codeModels.get(position).setIsFold(false);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

}
