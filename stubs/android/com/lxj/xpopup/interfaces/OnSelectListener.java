// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup.interfaces), written for this project: called for a picked row of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
