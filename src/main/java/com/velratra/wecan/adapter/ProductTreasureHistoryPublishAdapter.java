/*
 * Binds a list of treasure draw issue records into rows, one layout per record, and shows each row
 * in one of two forms depending on its state. A waiting issue shows only an HH:MM:SS countdown and
 * sends a message to the owning activity's handler. An open issue shows the open time and the
 * winner's avatar, nickname, winning code and purchase count. Tapping a row's link posts a close
 * event on the default EventBus, opens TreasureActivity for that record's id and finishes the
 * hosting activity. The list can be swapped through setTreasureRecordModels, which also triggers a
 * redraw.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.CircularImageView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasurelHistoryPublishActivity;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductTreasureHistoryPublishAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity type rather than a plain Context, because getView reaches its
     * public handler and finish().
     */
    private TreasurelHistoryPublishActivity context;
    private List<TreasureRecordModel> treasureRecordModels;

    public ProductTreasureHistoryPublishAdapter(TreasurelHistoryPublishActivity context,
                                                List<TreasureRecordModel> treasureRecordModels) {
        this.context = context;
        this.treasureRecordModels = treasureRecordModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getView never reads
        // the list.
        return treasureRecordModels == null ? 0 : treasureRecordModels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list itself is null; an index outside a non-null list throws
        // from List.get.
        return treasureRecordModels == null ? null : treasureRecordModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null parent, so the root layout parameters in the item XML are not
            // applied against the list. A recycled view is reused as is, and every field below
            // must be reset or it keeps the previous row's values.
            view = LayoutInflater.from(this.context).inflate(R.layout.product_treasure_history_publish_item_layout, null);
        }
        LinearLayout gotoTreasure = (LinearLayout) AuViewHolder.get(view, R.id.gotoTreasure);
        TextView num = (TextView) AuViewHolder.get(view, R.id.num);
        LinearLayout openTimeItem = (LinearLayout) AuViewHolder.get(view, R.id.openTimeItem);
        TextView openTime = (TextView) AuViewHolder.get(view, R.id.openTime);
        TextView openCountdownSeconds = (TextView) AuViewHolder.get(view, R.id.openCountdownSeconds);
        View line = AuViewHolder.get(view, R.id.line);
        LinearLayout winMemberInfoItem = (LinearLayout) AuViewHolder.get(view, R.id.winMemberInfoItem);
        CircularImageView headImgUrl = (CircularImageView) AuViewHolder.get(view, R.id.headImgUrl);
        TextView nickName = (TextView) AuViewHolder.get(view, R.id.nickName);
        TextView winCode = (TextView) AuViewHolder.get(view, R.id.winCode);
        TextView buyCount = (TextView) AuViewHolder.get(view, R.id.buyCount);
        // A null entry leaves the recycled view untouched and attaches no new click listener.
        final TreasureRecordModel treasureRecordModel = this.treasureRecordModels.get(i);
        if (treasureRecordModel != null) {
            num.setText(treasureRecordModel.getNum());
            // The state string is compared with LuckBuyIssueState.WAITING.getValue(), and the
            // constant's value is the receiver, so a null state falls through to the open check
            // instead of throwing.
            if (LuckBuyIssueState.WAITING.getValue().equals(treasureRecordModel.getState())) {
                openTimeItem.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                winMemberInfoItem.setVisibility(View.GONE);
                openCountdownSeconds.setVisibility(View.VISIBLE);
                if (treasureRecordModel.getOpenCountdownSeconds() > 0) {
                    // Splits the remaining seconds into fields. For example, 3725 gives hours
                    // 3725/3600 = 1, minutes (3725%3600)/60 = 125/60 = 2 and seconds 125%60 = 5.
                    // Hours are not capped, so 360000 seconds gives 100.
                    int hours = treasureRecordModel.getOpenCountdownSeconds() / 3600;
                    int minutes = (treasureRecordModel.getOpenCountdownSeconds() % 3600) / 60;
                    int seconds = (treasureRecordModel.getOpenCountdownSeconds() % 3600) % 60;
                    String countdown = "";
                    // Each field gets a leading zero below 10, so the example reads "01:02:05".
                    // Hours of 100 or more print in full.
                    if (hours > 9)
                        countdown += "" + hours;
                    else
                        countdown += "0" + hours;
                    countdown += (":");
                    if (minutes > 9)
                        countdown += "" + minutes;
                    else
                        countdown += "0" + minutes;
                    countdown += ":";
                    if (seconds > 9)
                        countdown += "" + seconds;
                    else
                        countdown += "0" + seconds;
                    openCountdownSeconds.setText(countdown);
                    // Sends HAND_CODE only when none is pending. Binding many waiting rows
                    // therefore queues at most one.
                    if(!context.handler.hasMessages(TreasurelHistoryPublishActivity.HAND_CODE)){
                        context.handler.sendEmptyMessage(TreasurelHistoryPublishActivity.HAND_CODE);
                    }
                } else {
                    // A countdown of zero or less shows the waiting text, and no handler message
                    // is sent from this row.
                    openCountdownSeconds.setText(R.string.counting_waiting_text);
                }
            } else {
                // A state other than WAITING or OPEN changes no visibility or text. The row then
                // shows whatever the recycled view last held.
                if (LuckBuyIssueState.OPEN.getValue().equals(treasureRecordModel.getState())) {
                    openTimeItem.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    winMemberInfoItem.setVisibility(View.VISIBLE);
                    openCountdownSeconds.setVisibility(View.GONE);
                    openTime.setText(treasureRecordModel.getOpenTime());
                    // Without winner info, the avatar falls back to the default image and the
                    // three text fields are cleared, so a recycled row does not show the previous
                    // winner.
                    if(treasureRecordModel.getWinMemberInfo()!=null){
                        // An empty avatar URL uses the default drawable instead of calling the
                        // image loader.
                        if (!AuStrUtil.isEmpty(treasureRecordModel.getWinMemberInfo().getHeadImgUrl()))
                            LoadImageUtil.getInstance(context).loadImage(treasureRecordModel.getWinMemberInfo().getHeadImgUrl(), headImgUrl);
                        else
                            headImgUrl.setImageResource(R.drawable.profile_head_default);
                        nickName.setText(treasureRecordModel.getWinMemberInfo().getNickName());
                        winCode.setText(treasureRecordModel.getWinCode());
                        buyCount.setText(String.valueOf(treasureRecordModel.getWinMemberInfo().getBuyCount()));
                    } else {
                        headImgUrl.setImageResource(R.drawable.profile_head_default);
                        nickName.setText("");
                        winCode.setText("");
                        buyCount.setText("");
                    }

                }
            }
            // A new listener is attached on every bind, and it replaces the one from the view's
            // previous row. It captures the final record, so a tap always uses the record that was
            // bound last.
            gotoTreasure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close event is posted before the new activity starts, so subscribers
                    // receive it while this activity is still running.
                    EventBus.getDefault().post(new ActivityEvent("close_product_detail"));
                    Intent intent = new Intent(context, TreasureActivity.class);
                    intent.putExtra("treature_data", treasureRecordModel.getId());
                    context.startActivity(intent);
                    context.finish();
                }
            });
        }
        return view;
    }


    public List<TreasureRecordModel> getTreasureRecordModels() {
        return treasureRecordModels;
    }

    /**
     * Replaces the list reference (it is not copied) and calls notifyDataSetChanged so the list
     * view re-asks getCount and rebinds its visible rows.
     */
    public void setTreasureRecordModels(List<TreasureRecordModel> treasureRecordModels) {
        this.treasureRecordModels = treasureRecordModels;
        this.notifyDataSetChanged();
    }
}
