// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core), written for this project: the options an XPopup.Builder gives its popups.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** The back key closes the popup. */
    public boolean isDismissOnBackPressed = true;
    /** A tap on the shadow around the popup closes it. */
    public boolean isDismissOnTouchOutside = true;
}
