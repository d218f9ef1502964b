// Stand-in for XPopup's OnInputConfirmListener (com.lxj.xpopup.interfaces), written for this project: called for the confirm button of an input popup, with the typed text.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
