/*
 * Lets the user pick a birthday on a wheel date picker and saves it to the server. A birthday
 * passed in the intent in the yyyy年MM月dd日 pattern is converted to yyyy-MM-dd; if none is passed,
 * today's date is used. getDataPick builds a picker that covers the last hundred years and presets
 * it to that date when the string parses. The confirm button sends the picked time as the birthday
 * parameter. While the request runs, a saving indicator takes the place of the confirm button, and
 * a success shows a toast and closes the screen.
 */
package com.velratra.wecan.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDateUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.wheelview.JudgeDate;
import com.velratra.wecan.view.wheelview.ScreenInfo;
import com.velratra.wecan.view.wheelview.WheelMain;
import com.litesuits.http.request.StringRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditBirthdayActivity extends BaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.btn_su)
    private TextView btn_su;

    @AuIocView(id = R.id.saveing)
    private View saveing;

    @AuIocView(id = R.id.datePickerLayout)
    private LinearLayout datePickerLayout;
    private WheelMain wheelMain; //选择器

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
    /**
     * Holds the date used to preset the picker, and is later replaced by the picked value that is
     * sent to the server.
     */
    private String birthday = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_editbirthday_layout);
        birthday = getIntent().getStringExtra("birthday");
        if (AuStrUtil.isEmpty(birthday)) {
            Calendar calendar = Calendar.getInstance();
            // Built from calendar fields with no zero padding, so the third month's second day
            // gives year-3-2. Calendar.MONTH is zero-based, which is why 1 is added.
            birthday = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            //string 时间转成另一种string
            birthday = AuDateUtil.getStringByFormat(birthday, "yyyy年MM月dd日", "yyyy-MM-dd");
        }

        intiView();
    }

    /**
     * 初始化界面
     */
    private void intiView() {
        btn_su.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        datePickerLayout.addView(getDataPick());
    }

    /**
     * Title: getDataPick<br/>
     * Description: dateLayout日期处理 <br/>
     */
    @SuppressLint("InflateParams")
    private View getDataPick() {
        Calendar calendar = Calendar.getInstance();
        View view = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelMain = new WheelMain(view);
        // 获取屏幕尺寸
        ScreenInfo screenInfo = new ScreenInfo(this);
        //初始化年月日
        wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();
        // The year bounds are static on WheelMain and run from a hundred years back to now; a
        // current year Y gives the range Y-100 to Y.
        WheelMain.setEND_YEAR(calendar.get(Calendar.YEAR));
        WheelMain.setSTART_YEAR(calendar.get(Calendar.YEAR) - 100);
        // Only a string that matches yyyy-MM-dd moves the calendar. Otherwise, or if parsing
        // throws, the picker opens on today.
        if (JudgeDate.isDate(birthday, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // The zero-based Calendar.MONTH is passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        return view;
    }

    /**
     * 修改个人时间
     */
    private void loadEditBirthday() {
        // The picked value replaces the stored birthday before the request is built.
        birthday = wheelMain.getTime();
        StringRequest request = getRequest("/index/index/addshiming.html");
        request.addUrlParam("birthday", birthday);
        request.addUrlParam("field", "birthday");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                super.onStart();
                saveing.setVisibility(View.VISIBLE);
                // Hiding the confirm button while saving stops repeated taps from sending the
                // request again.
                btn_su.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                AuToastUtil.showToast(EditBirthdayActivity.this, getString(R.string.editSuc_text));
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                saveing.setVisibility(View.GONE);
                // onEnd brings the button back after both success and error, so the user can try
                // saving again.
                btn_su.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(EditBirthdayActivity.this, R.string.net_error_text);
            }

        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_su:
                loadEditBirthday();
                break;
        }
    }

}
