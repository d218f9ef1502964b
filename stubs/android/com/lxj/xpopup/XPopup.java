// Stand-in for XPopup's XPopup entry point (com.lxj.xpopup), written for this project: global popup colours and timing, and the Builder that makes the popups the app shows.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    private static int primaryColor = Color.parseColor("#121212");
    private static int animationDuration = 360;
    private static int shadowBgColor = Color.parseColor("#6F000000");

    private XPopup() {
    }

    /** Colour of the confirm buttons. */
    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    /** Length in ms of the fade-in when a popup shows. */
    public static void setAnimationDuration(int duration) {
        if (duration >= 0) {
            // In this stub the duration only times the fade of the popup view in
            // BasePopupView.show, and the shadow appears at once; XPopup itself gives it to each
            // popup's own show animator, such as scale-and-fade for centre popups and a slide for
            // bottom ones, and also fades the shadow over it.
            animationDuration = duration;
        }
    }

    public static int getAnimationDuration() {
        return animationDuration;
    }

    /** Colour of the shadow laid over the screen behind a popup. */
    public static void setShadowBgColor(int color) {
        shadowBgColor = color;
    }

    public static int getShadowBgColor() {
        return shadowBgColor;
    }

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading(String title) {
            return apply(new LoadingPopupView(context, title));
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText, CharSequence confirmBtnText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
            return apply(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel));
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener inputConfirmListener) {
            return apply(new InputConfirmPopupView(context, title, content, hint, inputConfirmListener));
        }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return apply(new CenterListPopupView(context, title, data, selectListener));
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return apply(new BottomListPopupView(context, title, data, selectListener));
        }

        /** Shows a popup made by the caller (e.g. a BottomPopupView subclass) with this builder's options. */
        public BasePopupView asCustom(BasePopupView popupView) {
            return apply(popupView);
        }

        private <V extends BasePopupView> V apply(V popupView) {
            popupView.popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            popupView.popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }
    }
}
