/*
 * Builds list rows from LevelModel entries, each showing an image from getPic2(), the name, and
 * one of two button images. For every row, getView reads the cached "user_info" JSON through
 * CacheUtils and takes its "xinyong_level" integer. If that level is at least the row's id parsed
 * as an integer, the row shows btnBuy1; otherwise it shows btnBuy0. setModels swaps the list and
 * calls notifyDataSetChanged, so the widget asks getCount and getView again.
 */
package com.velratra.wecan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.LevelModel;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserXyfUpAdapter extends BaseAdapter {
	
	private Context context;
	private List<LevelModel> levelModels;
	
	public UserXyfUpAdapter(Context context, List<LevelModel> levelModels) {
		this.context = context;
		this.levelModels = levelModels;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the widget never calls getView or getItem.
		return levelModels == null ? 0 : levelModels.size();
	}

	@Override
	public Object getItem(int position) {
		return levelModels == null ? null : levelModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// A new row is inflated only when no recycled row is passed in. A reused row keeps its
			// old state, which is why the button visibility is reset below.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_xyf_up_item_layout, null);
		}
		ImageView pic = AuViewHolder.get(convertView, R.id.pic);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		TextView btnBuy = AuViewHolder.get(convertView, R.id.btnBuy);
		ImageView btnBuy0 = AuViewHolder.get(convertView, R.id.btnBuy0);
		ImageView btnBuy1 = AuViewHolder.get(convertView, R.id.btnBuy1);
		
		LevelModel levelModel = levelModels.get(position);
		if(levelModel!=null) {
			LoadImageUtil.getInstance(context).loadImage(levelModel.getPic2(), pic);
			
			name.setText(levelModel.getName());
			// The default state is set before the level check. A recycled row that earlier showed
			// btnBuy1 goes back to btnBuy0 when the cache is empty or the check fails.
			btnBuy0.setVisibility(View.VISIBLE);
			btnBuy1.setVisibility(View.GONE);
			String userInfoJson = (String)CacheUtils.get(context, "user_info", "");			
			if(!AuStrUtil.isEmpty(userInfoJson)) {
				try {
					JSONObject json = new JSONObject(userInfoJson);
					int userLevel = json.getInt("xinyong_level");
					// Example: a cached level of 3 and a row id of "2" gives 3 >= 2, so btnBuy1
					// shows; a row id of "4" keeps btnBuy0.
					if(userLevel>=Integer.valueOf(levelModel.getId())) {
						btnBuy0.setVisibility(View.GONE);
						btnBuy1.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A missing or non-integer "xinyong_level" key lands here and leaves the
					// default btnBuy0 shown.
					AuLogUtil.e("", e);
				}
			}
		}		
		
		return convertView;
	}

	public List<LevelModel> getLevelModels() {
		return levelModels;
	}

	public void setModels(List<LevelModel> levelModels) {
		this.levelModels = levelModels;
		this.notifyDataSetChanged();
	}
	
}
