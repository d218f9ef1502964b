// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup.impl), written for this project: a confirm popup with a text field whose text goes to the listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence hint;
    private final OnInputConfirmListener inputConfirmListener;
    private EditText editText;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence hint,
                                 OnInputConfirmListener inputConfirmListener) {
        super(context, title, content, null, null, null, null, false);
        this.hint = hint;
        this.inputConfirmListener = inputConfirmListener;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void addExtraContent(LinearLayout body) {
        editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setSingleLine(true);
        body.addView(editText, rowParams(dp(12)));
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            // In this stub the typed text is passed as it stands, unlike XPopup, which trims it
            // before calling onConfirm.
            inputConfirmListener.onConfirm(editText.getText().toString());
        }
    }
}
