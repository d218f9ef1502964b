/*
 * Binds each treasure-purchase record to a row whose visible sections depend on its state. Buying
 * rows show a progress bar and an add-to button, waiting rows show a running countdown, open rows
 * show the winner details and stopped rows show a failure reason. getView reuses a recycled row,
 * loads the product image through LoadImageUtil and fills the common fields before picking a
 * branch. In the waiting state it queues HAND_CODE on the owning fragment's handler one second
 * later unless one is already queued. The add-to button calls the fragment's loadBuy with the
 * record's buy id.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.ctype.LuckBuyState;
import com.velratra.wecan.fragment.UserTreasureRecordFragment;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class UserTreasureRecordAdapter extends BaseAdapter {
    /**
     * Owning fragment: it supplies the Context, string resources, the countdown handler and
     * loadBuy.
     */
    private UserTreasureRecordFragment context;
    private List<TreasureRecordModel> treasureRecordModels;

    public UserTreasureRecordAdapter(UserTreasureRecordFragment context, List<TreasureRecordModel> treasureRecordModels){
        this.context=context;
        this.treasureRecordModels=treasureRecordModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return treasureRecordModels == null ? 0 : treasureRecordModels.size();
    }

    @Override
    public Object getItem(int position) {
        return treasureRecordModels == null ? null : treasureRecordModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Each of the four state branches sets the visibility of all seven sections, so a reused
        // row does not keep the sections of its previous state. A state matching none of the
        // branches keeps the recycled layout as it was.
        if(convertView == null)
            itemView = LayoutInflater.from(context.getActivity()).inflate(R.layout.user_treasure_record_fragment_item_layout, null);
        else
            itemView = convertView;

        ImageView productPicView = AuViewHolder.get(itemView, R.id.productPic);
        TextView nameView = AuViewHolder.get(itemView, R.id.name);
        TextView numView = AuViewHolder.get(itemView, R.id.num);
        TextView openCountView = AuViewHolder.get(itemView, R.id.openCount);
        TextView buyCountView = AuViewHolder.get(itemView, R.id.buyCount);
        TextView openCountSubView = AuViewHolder.get(itemView, R.id.openCountSub);
        TextView openRestCountView = AuViewHolder.get(itemView, R.id.openRestCount);

        TextView countDownTimeView = AuViewHolder.get(itemView, R.id.countDownTime);

        TextView prizeWinnerView = AuViewHolder.get(itemView, R.id.prizeWinner);
        TextView winnerBuyCountView = AuViewHolder.get(itemView, R.id.winnerBuyCount);
        TextView winCodeView = AuViewHolder.get(itemView, R.id.winCode);
        TextView openTimeView = AuViewHolder.get(itemView, R.id.openTime);

        TextView orderStateNameView = AuViewHolder.get(itemView, R.id.orderStateName);
        TextView reasonView = AuViewHolder.get(itemView, R.id.reason);

        TextView addToButton = AuViewHolder.get(itemView, R.id.btnAddTo);

        LinearLayout openItem = AuViewHolder.get(itemView, R.id.openItem);
        LinearLayout failItem = AuViewHolder.get(itemView, R.id.failItem);
        LinearLayout btnItem = AuViewHolder.get(itemView, R.id.btnItem);

        LinearLayout openCountItem = AuViewHolder.get(itemView, R.id.openCountItem);
        LinearLayout openCountRestItem = AuViewHolder.get(itemView, R.id.openCountRestItem);
        LinearLayout countDownTimeItem = AuViewHolder.get(itemView, R.id.countDownTimeItem);

        ProgressBar rateBar = AuViewHolder.get(itemView, R.id.rate);

        final TreasureRecordModel recordModel=treasureRecordModels.get(position);
        // An empty image URL clears the image, so a recycled row does not keep the previous
        // product's picture.
        if (!AuStrUtil.isEmpty(recordModel.getProductGridImgUrl())) {
            LoadImageUtil.getInstance(context.getActivity()).loadImage(recordModel.getProductGridImgUrl(), productPicView);
        } else {
            productPicView.setImageDrawable(null);
        }
        nameView.setText(recordModel.getProductName());
        numView.setText(recordModel.getNum());
        // String.valueOf is needed because an int passed to setText would be taken as a string
        // resource id; the same holds for the rest count and the winner's buy count below.
        buyCountView.setText(String.valueOf(recordModel.getBuyCount()));

        // Buying rows show the remaining-count section and a progress bar driven by
        // getProgressRate.
        if (recordModel.getState().equals(LuckBuyIssueState.BUYING.getValue())){
            countDownTimeItem.setVisibility(View.GONE);
            rateBar.setVisibility(View.VISIBLE);
            openCountItem.setVisibility(View.GONE);
            openCountRestItem.setVisibility(View.VISIBLE);

            openItem.setVisibility(View.GONE);
            failItem.setVisibility(View.GONE);
            btnItem.setVisibility(View.VISIBLE);

            openCountSubView.setText(context.getString(R.string.all_need_rest_text, recordModel.getOpenCount()));
            openRestCountView.setText(String.valueOf(recordModel.getRestCount()));

            rateBar.setProgress(recordModel.getProgressRate());

            // This listener is set only in the buying branch; in other states its container
            // btnItem is hidden, so an old listener on a recycled row cannot be tapped.
            addToButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                context.loadBuy(recordModel.getBuyId());
                }
            });
        } else if (recordModel.getState().equals(LuckBuyState.WAITING.getValue())){
            countDownTimeItem.setVisibility(View.VISIBLE);
            rateBar.setVisibility(View.GONE);
            openCountItem.setVisibility(View.VISIBLE);
            openCountRestItem.setVisibility(View.GONE);

            openItem.setVisibility(View.GONE);
            failItem.setVisibility(View.GONE);
            btnItem.setVisibility(View.GONE);

            // Zero or negative remaining seconds show the waiting text instead of a time and queue
            // no tick.
            if (recordModel.getOpenCountdownSeconds() <= 0) {
                countDownTimeView.setText(R.string.counting_waiting_text);
            } else {
                // For example, 3725 s gives hour 1, minute 125 / 60 = 2 and second 125 % 60 = 5,
                // shown as "01:02:05". Hours are not capped, so 360000 s shows "100:00:00".
                int hour = recordModel.getOpenCountdownSeconds() / 3600;
                int minute = (recordModel.getOpenCountdownSeconds() % 3600) / 60;
                int second = (recordModel.getOpenCountdownSeconds() % 3600) % 60;
                String hourStr = "", minuteStr = "", secondStr = "";
                // Each part is padded with a leading zero when it is 9 or less.
                if(hour > 9)
                    hourStr += hour;
                else
                    hourStr += "0" + hour;
                if(minute > 9)
                    minuteStr += minute;
                else
                    minuteStr += "0" + minute;
                if(second > 9)
                    secondStr += second;
                else
                    secondStr += "0" + second;
                // The hasMessages check keeps several waiting rows, or repeated binds, from
                // queueing more than one HAND_CODE message at a time.
                countDownTimeView.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                // Schedule the next countdown tick unless one is already pending
                if (!context.handler.hasMessages(UserTreasureRecordFragment.HAND_CODE)) {
                    // The message is sent once with a one-second delay. Nothing here repeats it,
                    // so the next tick is queued only when a later bind reaches this branch with
                    // time left.
                    context.handler.sendEmptyMessageDelayed(UserTreasureRecordFragment.HAND_CODE, 1000);
                }
            }
        } else if (recordModel.getState().equals(LuckBuyIssueState.OPEN.getValue())){
            countDownTimeItem.setVisibility(View.GONE);
            rateBar.setVisibility(View.GONE);
            openCountItem.setVisibility(View.VISIBLE);
            openCountRestItem.setVisibility(View.GONE);

            openItem.setVisibility(View.VISIBLE);
            failItem.setVisibility(View.GONE);
            btnItem.setVisibility(View.GONE);

            // Open rows show the total-needed count. The winner's name, buy count, winning code
            // and open time are filled only when winner info is present; otherwise those fields
            // keep the recycled row's text.
            openCountView.setText(context.getString(R.string.all_need_people_time_text, recordModel.getOpenCount()));

            if (recordModel.getWinMemberInfo() != null) {
                prizeWinnerView.setText(recordModel.getWinMemberInfo().getNickName());
                winnerBuyCountView.setText(String.valueOf(recordModel.getWinMemberInfo().getBuyCount()));
                winCodeView.setText(recordModel.getWinCode());
                openTimeView.setText(recordModel.getOpenTime());
            }
        } else if (recordModel.getState().equals(LuckBuyIssueState.STOP.getValue())){
            // Stopped rows show the failure section with the state name and the stop reason.
            countDownTimeItem.setVisibility(View.GONE);
            rateBar.setVisibility(View.GONE);
            openCountItem.setVisibility(View.VISIBLE);
            openCountRestItem.setVisibility(View.GONE);

            openItem.setVisibility(View.GONE);
            failItem.setVisibility(View.VISIBLE);
            btnItem.setVisibility(View.GONE);

            orderStateNameView.setText(recordModel.getStateName());
            reasonView.setText(recordModel.getStopReason());
        }
        return itemView;
    }

    public List<TreasureRecordModel> getTreasureRecordModels() {
        return treasureRecordModels;
    }

    public void setTreasureRecordModels(List<TreasureRecordModel> treasureRecordModels) {
        // Replaces the list and calls notifyDataSetChanged so the list rebinds.
        this.treasureRecordModels = treasureRecordModels;
        notifyDataSetChanged();
    }
}
