/*
 * Binds each team member to a row of text fields: display name, level, verification status, the
 * nenglian1 and nenglian3 values, today's jifen and team level. getView reuses a recycled row or
 * inflates one from the TeamListActivity, then fills it from the TeamuserModel at that position.
 * setModels swaps the list and redraws.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.TeamListActivity;
import com.velratra.wecan.bean.model.TeamuserModel;

import java.util.List;

public class UserTeamuserListAdapter extends BaseAdapter {
    private TeamListActivity activity;
    private List<TeamuserModel> teamuserModels;

    public UserTeamuserListAdapter(TeamListActivity activity, List<TeamuserModel> teamuserModels){
        this.activity=activity;
        this.teamuserModels=teamuserModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return teamuserModels == null ? 0 : teamuserModels.size();
    }

    @Override
    public Object getItem(int position) {
        return teamuserModels == null ? null : teamuserModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.user_teamuser_list_item_layout, null);

        TextView usernameView = AuViewHolder.get(convertView, R.id.username);
        TextView levelView = AuViewHolder.get(convertView, R.id.level);
        TextView shimingView = AuViewHolder.get(convertView, R.id.shiming);
        TextView teamLevelView = AuViewHolder.get(convertView, R.id.teamLevel);
        TextView nl1View = AuViewHolder.get(convertView, R.id.nl1);
        TextView nl3View = AuViewHolder.get(convertView, R.id.nl3);
        TextView jifen1View = AuViewHolder.get(convertView, R.id.jifen1);

        // A null entry leaves the recycled row's old text in place.
        TeamuserModel teamuserModel = teamuserModels.get(position);
        if(teamuserModel != null){
            try {
                // A non-empty name is put before the username with a space: name "Li" and username
                // "u7" give "Li u7", and an empty name gives just "u7".
                usernameView.setText((!AuStrUtil.isEmpty(teamuserModel.getName()) ? teamuserModel.getName() + " " : "") + teamuserModel.getUsername());
                // The first label is shown only when getShiming is exactly the string "1"; null or
                // any other value gets the second label.
                shimingView.setText("1".equals(teamuserModel.getShiming()) ? "已实名" : "未实名");
                nl1View.setText(teamuserModel.getNenglian1());
                nl3View.setText(teamuserModel.getNenglian3());
                jifen1View.setText(teamuserModel.getTodayJifen());
                levelView.setText(teamuserModel.getLevelItem().getName());
                teamLevelView.setText(teamuserModel.getTeamlevelItem().getName());
            } catch (Exception e){
                AuLogUtil.e("UserTeamuserListAdapter", "model1 id:" + teamuserModel.getId());
                AuLogUtil.e("UserTeamuserListAdapter", "model1 :" + teamuserModel.toString());
                AuLogUtil.e("UserTeamuserListAdapter", e);
            }

        }
        return convertView;
    }

    public List<TeamuserModel> getModels() {
        return teamuserModels;
    }

    public void setModels(List<TeamuserModel> teamuserModels) {
        // Replaces the list and calls notifyDataSetChanged so the list rebinds.
        this.teamuserModels = teamuserModels;
        notifyDataSetChanged();
    }

}
