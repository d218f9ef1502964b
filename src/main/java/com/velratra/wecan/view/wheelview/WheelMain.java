/*
 * Wires three WheelViews found in a given view into a year, month and day picker; the day wheel's
 * range is recomputed whenever the year or month wheel changes, so its last day follows the month
 * and leap years. screenheight must be set before initDateTimePicker to scale the text.
 */
package com.velratra.wecan.view.wheelview;

import android.view.View;

import com.velratra.wecan.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 年月日三个滚轮组成的日期选择器
 */
public class WheelMain {

    /**
     * Static, so setSTART_YEAR and setEND_YEAR change the range for every picker initialised
     * afterwards.
     */
    private static int START_YEAR = 1900;
    private static int END_YEAR = 2100;

    /**
     * 屏幕高度, 用来决定滚轮文字大小
     */
    public int screenheight;

    private final View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    public WheelMain(View view) {
        this.view = view;
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /**
     * 初始化日期选择器
     *
     * @param year  年
     * @param month 月, 从0开始
     * @param day   日
     */
    public void initDateTimePicker(int year, int month, int day) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);

        // 年
        wv_year.setRange(START_YEAR, END_YEAR);
        wv_year.setLabel("年");
        wv_year.setCyclic(false);
        // Out-of-range years are clamped first, e.g. 2150 becomes item 2100 - 1900 = 200.
        wv_year.setCurrentItem(Math.max(START_YEAR, Math.min(END_YEAR, year)) - START_YEAR);

        // 月
        wv_month.setRange(1, 12);
        wv_month.setLabel("月");
        wv_month.setCyclic(true);
        // The wheel shows 1..12, so the 0-based month is already the item index: month 0 is item
        // 0, value 1.
        wv_month.setCurrentItem(month);

        // 日, 天数随年月变化
        wv_day.setRange(1, getDaysOfMonth(wv_year.getCurrentValue(), wv_month.getCurrentValue()));
        wv_day.setLabel("日");
        wv_day.setCyclic(true);
        // The day wheel is cyclic by now, so an index past the month wraps: day 31 in a 28-day
        // month becomes item 2, the 3rd.
        wv_day.setCurrentItem(day - 1);

        WheelView.OnWheelChangedListener dayRangeListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // setRange moves a day past the new month's end to its last day, e.g. 31 becomes
                // 28 for February 2001.
                wv_day.setRange(1, getDaysOfMonth(wv_year.getCurrentValue(), wv_month.getCurrentValue()));
            }
        };
        wv_year.addChangingListener(dayRangeListener);
        wv_month.addChangingListener(dayRangeListener);

        // 按屏幕高度设置字体大小
        if (screenheight > 0) {
            // Integer division first: a 1920 px screen gives 19 * 3 = 57 px.
            int textSize = screenheight / 100 * 3;
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
        }
    }

    private int getDaysOfMonth(int year, int month) {
        Calendar calendar = new GregorianCalendar(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选中的日期, 格式 yyyy-MM-dd
     */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", wv_year.getCurrentValue(),
                wv_month.getCurrentValue(), wv_day.getCurrentValue());
    }
}
