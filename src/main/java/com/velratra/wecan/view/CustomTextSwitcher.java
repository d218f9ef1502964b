/*
 * Rotates short text lines in a TextSwitcher on a timer, and opens an article page in a web view
 * when the visible line is tapped. A Handler drives the loop: each message advances mCurrentIndex,
 * shows the next text and posts the next message after mTimeInterval milliseconds. Callers bind
 * data, may set animations, then call startSwitch. Attaching to a window restarts the loop and
 * detaching stops it. The click handler reads the same mCurrentIndex to pick the matching id from
 * idData.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.activity.register.WebViewActivity;

public class CustomTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;
    private long mTimeInterval = 1000;
    private MainActivity activity;

    /**
     * 需要滚动的文字条目
     */
    private String[] mData;
    private String[] idData;

    private int mCurrentIndex = 0;
    /**
     * Set once startSwitch runs, so a later attach to a window resumes the loop.
     */
    private boolean mSwitching = false;

    /**
     * Caps the shown text at 24 chars: a 30-char line shows its first 24, and a 24-char line is
     * unchanged.
     */
    private void setTruncatedText(String text){
        if(text.length()>=24){
            text = text.substring(0,24);
        }
        setText(text);
    }

    private Handler mSwitchHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The index grows before the text is chosen, so with three entries the first tick
            // shows mData[1], then 2, then 0.
            mCurrentIndex++;

            /**
             * 如果只有一条内容，则进行分割
             */
            if (mData.length == 1) {
                // With a single entry, the text scrolls by dropping one leading char per tick. For
                // a 30-char line, tick 1 shows chars 1 to 24, and when the index reaches 30 it
                // resets to 0 and the full line shows again.
                String data = mData[0];
                if (data.length() <= mCurrentIndex) {
                    /**
                     * 如果遍历到单条文字的末端,则恢复从头开始
                     */
                    mCurrentIndex = 0;
                    setTruncatedText(mData[0]);
                    sendEmptyMessageDelayed(0, mTimeInterval);
                } else {
                    setTruncatedText(mData[0].substring(mCurrentIndex));
                    sendEmptyMessageDelayed(0, mTimeInterval);

                }
            } else {

                /**
                 * 当条目数大于1时，循环播放条目
                 */
                int index = mCurrentIndex % mData.length;
                setTruncatedText(mData[index]);
                sendEmptyMessageDelayed(0, mTimeInterval);
            }
        }

    };

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setFactory(this);
    }

    public CustomTextSwitcher setInAnimation(int animResId) {
        Animation anim = AnimationUtils.loadAnimation(mContext, animResId);
        setInAnimation(anim);
        return this;
    }

    public CustomTextSwitcher setOutAnimation(int animResId) {
        Animation anim = AnimationUtils.loadAnimation(mContext, animResId);
        setOutAnimation(anim);
        return this;
    }

    public CustomTextSwitcher bindData(String[] data) {
        this.mData = data;
        return this;
    }

    public CustomTextSwitcher bindData(String[] data,String[] idData,MainActivity activity) {
        this.mData = data;
        this.idData = idData;
        this.activity = activity;
        return this;
    }

    public void startSwitch(long timeInterval) {
        this.mTimeInterval = timeInterval;
        // Fails at once on null or empty data, since the handler indexes into mData and takes its
        // length as a divisor.
        if (mData == null || mData.length == 0) {
            throw new RuntimeException("data is empty");
        }
        mSwitching = true;
        // Clears any pending tick first, so repeated calls never run two loops at once.
        mSwitchHandler.removeMessages(0);
        mSwitchHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSwitching) {
            mSwitchHandler.removeMessages(0);
            mSwitchHandler.sendEmptyMessageDelayed(0, mTimeInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping pending ticks on detach stops the loop from updating a view that is off screen.
        mSwitchHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        TextView text = new TextView(mContext);
        // 点击当前条目打开对应文章详情
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only after the three-argument bindData has supplied an activity. The id
                // comes from the slot the handler last showed, or slot 0 in single-entry mode.
                if(activity!=null){
                    Intent intent = new Intent(mContext,WebViewActivity.class);
                    String articleId = idData[0];
                    if(mData.length>1){
                        int index = mCurrentIndex % mData.length;
                        articleId = idData[index];
                    }
                    intent.putExtra("url",activity.getBaseUrl()+"/index/app/article_detail.html?id="+articleId);
                    activity.startActivity(intent);
                }
            }
        });
        return text;
    }
}
