/*
 * Builds a month calendar of sign-in cells and binds it to a grid for Sign2Activity. resetData
 * turns a month string and a list of signed dates into one hidden padding cell per weekday before
 * the first day, then one cell per day, each marked signed or not. getView hides padding cells. It
 * shows day numbers in red with a status icon when signed, or grey without it otherwise. Tapping a
 * day calls the activity's changeDay with that day's number. Neither resetData nor setModels
 * refreshes the view, so a caller that changes the data must call notifyDataSetChanged itself.
 */
package com.velratra.wecan.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.Sign2Activity;
import com.velratra.wecan.bean.model.QianDaoModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到
 *
 */
public class QianDao2DateAdapter extends BaseAdapter {
    /**
     * The cells built by resetData: leading padding cells first, then the days of the month in
     * order.
     */
    private List<QianDaoModel> dataMs;
    private Sign2Activity activity;


    /**
     * Builds the cells right away, so getCount is correct before the first bind.
     */
    public QianDao2DateAdapter(Sign2Activity activity, String date, List<QianDaoModel> models) {
        this.activity = activity;
        resetData(date, models);
    }

    @Override
    public int getCount() {
        return dataMs == null ? 0 : dataMs.size();
    }

    @Override
    public Object getItem(int i) {
        return dataMs == null ? null : dataMs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.signdate_item_gv, null);
        }
        TextView tvDate = (TextView) AuViewHolder.get(view, R.id.tvWeek);
        RelativeLayout rlItem = (RelativeLayout) AuViewHolder.get(view, R.id.rlItem);
        ImageView ivStatus = (ImageView) AuViewHolder.get(view, R.id.ivStatus);


        final QianDaoModel model = dataMs.get(i);
        if (model != null) {
            // Padding cells are only hidden, not removed, so they still take up their grid
            // positions and push day 1 into its weekday column.
            if (!model.isShow()) {
                rlItem.setVisibility(View.GONE);
            } else {
                rlItem.setVisibility(View.VISIBLE);
                tvDate.setText(model.getDate());

                if (model.isSign()) {
                    tvDate.setTextColor(Color.parseColor("#FD0000"));
                    ivStatus.setVisibility(View.VISIBLE);

                } else {
                    tvDate.setTextColor(Color.parseColor("#666666"));

                    ivStatus.setVisibility(View.GONE);
                }

                // Only visible day cells get a listener. It passes the unpadded day number as a
                // string, such as "5", to changeDay.
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.changeDay(model.getDate());
                    }
                });

            }

        }
        return view;
    }


    public List<QianDaoModel> getModels() {
        return dataMs;
    }

    /**
     * Replaces the cells without calling notifyDataSetChanged.
     */
    public void setModels(List<QianDaoModel> models) {
        this.dataMs = models;
    }

    /**
     * The month string must parse as "yyyy-MM" once "-01" is appended. The result depends on
     * AuDateUtil for the month length and the weekday number.
     */
    public void resetData(String date,
                          List<QianDaoModel> signModels) {


        List<QianDaoModel> models = new ArrayList<>();

        AuLogUtil.e("sign", "month:" + date);
        //本月第一天
        Date current = AuDateUtil.getDateByFormat(date + "-01", "yyyy-MM-dd");
        int lastDay = AuDateUtil.getCurrentMonthLastDay(current);//最后一天
        int firstDay = AuDateUtil.getWeekByDate(current);//第一天周几

        AuLogUtil.e("sign", "maxDay:" + lastDay + ",firstDay:" + firstDay);

        // Adds firstDay - 1 hidden cells. A weekday value of 4, for example, gives three padding
        // cells, and a value of 1 gives none. These padding cells set only show, so their date
        // stays at the model's default.
        for (int j = 0; j < firstDay - 1; j++) {//生成第一天之前的数据
            QianDaoModel model = new QianDaoModel();
            model.setShow(false);
            models.add(model);
        }

        for (int k = 0; k < lastDay; k++) {
            QianDaoModel model = new QianDaoModel();
            int j = k + 1;//防止  k = 0
            // Day labels are stored without a leading zero, so day 5 is "5", not "05".
            model.setDate(String.valueOf(j));//1号 和 01 分开处理
            model.setShow(true);
            model.setSign(false);
            if (signModels != null && signModels.size() > 0) {

                for (QianDaoModel i : signModels) {
                    // Once a day is marked signed, the remaining records are still iterated but no
                    // longer compared.
                    if (!model.isSign()) {
                        // By Java precedence this reads as (k < 10 && matches "month-0" + day) or
                        // matches "month-" + day. Day 5 (k = 4) is therefore signed if a record
                        // reads "month-05" or "month-5", while day 12 only matches "month-12". A
                        // signed record with a null date throws here.
                        if (k < 10 && i.getDate().equals(date + "-0" + model.getDate()) || i.getDate().equals(date + "-" + model.getDate())) {
                            model.setSign(true);
                        }
                    }
                }
            }
            models.add(model);
        }

        AuLogUtil.e("QianDaoDateAdapter", String.format("dataMs2:" + new Gson().toJson(models)));

        // Replaces the list without notifying, so the constructor can use it before the adapter is
        // attached.
        this.dataMs = models;
    }


}
