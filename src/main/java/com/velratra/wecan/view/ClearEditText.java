/*
 * Shows a clear icon at the right end of the field while it has focus and holds text, and empties
 * the field when a touch is released over that icon. Focus changes and text changes both go
 * through setClearIconVisible, which swaps only the right compound drawable and keeps the other
 * three. A nested one-method TextWatcher lets callers hear about every text change, fed from the
 * platform watcher added in init.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.velratra.wecan.R;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * 清除图标
     */
    private Drawable mClearDrawable;
    /**
     * Last focus state seen by onFocusChange; text changes show or hide the icon only while it is
     * true.
     */
    private boolean hasFocus;
    private TextWatcher textWatcher;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 布局里给了右侧图标就用它, 否则用默认的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear_edit_icon);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
        // onTouchEvent also reads the bounds width as the icon's hit width.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        // Fully qualified because the nested TextWatcher interface shadows the platform one inside
        // this class.
        addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
                if (textWatcher != null) {
                    textWatcher.onTextChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 按下的位置在清除图标范围内时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit band is the icon's width just left of the right padding, at any height: with
            // width 600, right padding 20 and a 40 px icon, a release with x between 540 and 580
            // clears the text.
            int right = getWidth() - getPaddingRight();
            boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
                    && event.getX() < right;
            if (touchable) {
                // Clearing fires onTextChanged with empty text, which hides the icon and notifies
                // the callback.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * 内容变化的监听
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * 内容变化回调
     */
    public interface TextWatcher {
        void onTextChanged();
    }
}
