// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup.interfaces), written for this project: called for the cancel button of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
