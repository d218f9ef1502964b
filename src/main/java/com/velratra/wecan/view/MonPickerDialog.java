/*
 * Shows a date picker dialog cut down to year and month by hiding the third column of the picker's
 * top row. The title shows the year and month. Each spinner change retitles the dialog and reports
 * the date to the listener at once.
 */
package com.velratra.wecan.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class MonPickerDialog extends DatePickerDialog {

    private OnDateSetListener listener;

    public MonPickerDialog(Context context, OnDateSetListener listener,int year, int month, int dayOfMonth) {
        //context为调用者上下文,主题，OnDateSetListener回调,年月日,
        super(context, android.R.style.Theme_Holo_Light_Panel, listener, year, month, dayOfMonth);
        // Adds 1 because the picker's months are zero-based, so month 0 shows as 1月.
        setTitle(year+"年"+(month+1)+"月");
        this.listener = listener;
        ViewGroup rootView = (ViewGroup) this.getDatePicker().getChildAt(0);
        // 获取上面年月日的线性布局
        ViewGroup topPanel = (ViewGroup) rootView.getChildAt(0);
        // 获取第三个选择器布局
        View thirdPanel = topPanel.getChildAt(2);
        // 隐藏它
        thirdPanel.setVisibility(View.GONE);
    }


    /**
     * 每次点击上下按钮,数字改变时触发此操作
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        //设置改变显示
        setTitle(year+"年"+(month+1)+"月");
        listener.onDateSet(view, year, month, day);
    }
}
