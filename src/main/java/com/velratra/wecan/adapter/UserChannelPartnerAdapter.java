/*
 * Builds one list row per channel partner from a list the caller owns. getView inflates the row
 * layout when no recycled view is passed, then fills the level icon, nickname and creation date
 * from the model at that position. Inflation and image loading both go through the host fragment's
 * activity, so rows can only be built while the fragment is attached.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.ChannelPartnerModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 渠道合伙adapter
 */
public class UserChannelPartnerAdapter extends BaseAdapter {
    private Fragment context;
    private List<ChannelPartnerModel> channelPartnerModels;

    public UserChannelPartnerAdapter(Fragment context, List<ChannelPartnerModel> channelPartnerModels) {
        this.context = context;
        this.channelPartnerModels = channelPartnerModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return channelPartnerModels == null ? 0 : channelPartnerModels.size();
    }

    @Override
    public Object getItem(int i) {
        return channelPartnerModels == null ? null : channelPartnerModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_channel_partner_item_layout, null);

        ImageView pic = (ImageView) AuViewHolder.get(view, R.id.pic);
        TextView nickName = (TextView) AuViewHolder.get(view, R.id.nickName);
        TextView time = (TextView) AuViewHolder.get(view, R.id.time);
        ChannelPartnerModel channelPartnerModel = channelPartnerModels.get(i);
        if(channelPartnerModel != null) {
            // Clearing the drawable when the URL is empty stops a recycled row from keeping the
            // previous partner's icon.
            if(!AuStrUtil.isEmpty(channelPartnerModel.getIdentityLevelIconUrl()))
                LoadImageUtil.getInstance(context.getActivity()).loadImage(channelPartnerModel.getIdentityLevelIconUrl(), pic);
            else
                pic.setImageDrawable(null);
            nickName.setText(channelPartnerModel.getNickName());
            time.setText(channelPartnerModel.getCreateDate());
        }
        return view;
    }

    public List<ChannelPartnerModel> getChannelPartnerModels() {
        return channelPartnerModels;
    }

    /**
     * Keeps the caller's list by reference and redraws at once; later edits to that same list need
     * their own notifyDataSetChanged call.
     */
    public void setChannelPartnerModels(List<ChannelPartnerModel> channelPartnerModels) {
        this.channelPartnerModels = channelPartnerModels;
        notifyDataSetChanged();
    }
}
