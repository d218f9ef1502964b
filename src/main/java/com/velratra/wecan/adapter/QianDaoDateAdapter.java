/*
 * Builds and displays a month calendar of sign-in cells for any Context, with the same layout and
 * marking rules as the Sign2Activity variant, but the cells here are not clickable. resetData pads
 * the start of the month with hidden cells for the weekdays before day 1. It then adds one cell
 * per day, and each is marked signed when a record matches that day with or without a leading
 * zero. getView hides the padding and colors signed days red with an icon, and other days grey.
 * Updating the data does not notify the view.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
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
import com.velratra.wecan.bean.model.QianDaoModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到
 *
 */
public class QianDaoDateAdapter extends BaseAdapter {
    private static final String TAG = "DateAdapter--->>>";

    private List<QianDaoModel> dataMs;
    private Context context;


    public QianDaoDateAdapter(Context context, String date, List<QianDaoModel> models) {
        this.context = context;
        resetData(date, models);
    }

    @Override
    public int getCount() {
        // Logs the row count every time the grid asks for it, which can happen many times during
        // layout.
        AuLogUtil.e("QianDaoDateAdapter", "size:" + (dataMs == null ? 0 : dataMs.size()));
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
            view = LayoutInflater.from(context).inflate(R.layout.signdate_item_gv, null);
        }
        TextView tvDate = (TextView) AuViewHolder.get(view, R.id.tvWeek);
        RelativeLayout rlItem = (RelativeLayout) AuViewHolder.get(view, R.id.rlItem);
        ImageView ivStatus = (ImageView) AuViewHolder.get(view, R.id.ivStatus);


        // Reads dataMs without a null check. This is reached only when getCount returned a
        // positive size.
        final QianDaoModel model = dataMs.get(i);
        if (model != null) {
            // Hidden cells keep their grid slot, so day 1 lands in the column for its weekday.
            if (!model.isShow()) {
                rlItem.setVisibility(View.GONE);
            } else {
                rlItem.setVisibility(View.VISIBLE);
                tvDate.setText(model.getDate());

                // Both branches set the color and the icon visibility, so a recycled cell never
                // carries over the previous day's state.
                if (model.isSign()) {
                    tvDate.setTextColor(Color.parseColor("#FD0000"));
                    ivStatus.setVisibility(View.VISIBLE);

                } else {
                    tvDate.setTextColor(Color.parseColor("#666666"));
                    ivStatus.setVisibility(View.GONE);
                }
            }

        }
        return view;
    }


    public List<QianDaoModel> getModels() {
        return dataMs;
    }

    /**
     * Swaps the cell list without calling notifyDataSetChanged.
     */
    public void setModels(List<QianDaoModel> models) {
        this.dataMs = models;
    }

    public void resetData(String date,
                          List<QianDaoModel> signModels) {


        List<QianDaoModel> models = new ArrayList<>();

        //本月第一天
        Date current = AuDateUtil.getDateByFormat(date + "-01", "yyyy-MM-dd");
        int lastDay = AuDateUtil.getCurrentMonthLastDay(current);//最后一天
        int firstDay = AuDateUtil.getWeekByDate(current);//第一天周几

        AuLogUtil.e("sign", "maxDay:" + lastDay + ",firstDay:" + firstDay);

        // Unlike the other calendar adapter, padding cells here also get an empty date and sign
        // set to false explicitly.
        for (int j = 0; j < firstDay - 1; j++) {//生成第一天之前的数据
            QianDaoModel model = new QianDaoModel();
            model.setDate("");
            model.setShow(false);
            model.setSign(false);
            models.add(model);
        }

        for (int k = 0; k < lastDay; k++) {
            QianDaoModel model = new QianDaoModel();
            int j = k + 1;//防止  k = 0
            // The day number is stored without padding. Day 3 becomes "3", and the zero-padded
            // form is tried only in the match below.
            model.setDate(String.valueOf(j));//1号 和 01 分开处理
            model.setShow(true);
            model.setSign(false);
            if (signModels != null && signModels.size() > 0) {

                for (QianDaoModel i : signModels) {
                    if (!model.isSign()) {
                        // This parses as (k < 10 && record equals month + "-0" + day) or record
                        // equals month + "-" + day. A record ending "-03" or "-3" therefore signs
                        // day 3, while day 15 matches only "-15".
                        if (k < 10 && i.getDate().equals(date + "-0" + model.getDate()) || i.getDate().equals(date + "-" + model.getDate())) {
                            model.setSign(true);
                        }
                    }
                }
            }
            models.add(model);
        }
        AuLogUtil.e("QianDaoDateAdapter", String.format("dataMs2:" + new Gson().toJson(models)));

        // The new list replaces the old one without a redraw, so callers outside the constructor
        // must notify the adapter.
        this.dataMs = models;
    }


}
