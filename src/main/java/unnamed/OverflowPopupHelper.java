/*
 * Configures a menu popup in one of two modes and undoes owner state to match when it is
 * dismissed. The first constructor sets mode 1 with end gravity; the second sets mode 0 and may
 * re-anchor the popup to a view taken from the owner. Both copy the owner's menu state into this
 * popup and into its helper if one already exists.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public final class OverflowPopupHelper extends MenuPopupBase {
    public final PopupMenuOwner owner;
    public final int mode;

    public OverflowPopupHelper(PopupMenuOwner owner, Context context, MenuBuilder menu, PopupCallbacks menuPopupHelper) {
        super(context, menu, menuPopupHelper, true);
        // Mode 1 makes dismissPopup close the owner's menu and clear its pending popup.
        this.mode = 1;
        this.owner = owner;
        this.gravity = Gravity.END;
        MenuState menuState = owner.menuState;
        this.menuState = menuState;
        MenuPopupHelper popupHelper = this.popupHelper;
        if (popupHelper != null) {
            popupHelper.setMenuState(menuState);
        }
    }

    @Override
    public final void dismissPopup() {
        int popupType = this.mode;
        PopupMenuOwner owner = this.owner;
        // Any mode other than 0 takes the default branch; each branch resets its own owner fields
        // before calling the base dismissal.
        switch (popupType) {
            default:
                MenuBuilder menu = owner.menu;
                if (menu != null)
                    menu.close(true);
                owner.pendingPopup = null;
                super.dismissPopup();
                return;
            case 0:
                owner.pendingMenu = null;
                owner.selectedIndex = 0;
                super.dismissPopup();
        }
    }

    public OverflowPopupHelper(PopupMenuOwner owner, Context context, MenuPopupAnchor menu, View view) {
        super(context, menu, view, false);
        this.mode = 0;
        this.owner = owner;
        // With overflow disabled, the popup anchors to the owner's override view, or to its
        // fallback anchor when no override is set.
        if (!menu.settings.isOverflowEnabled()) {
            View anchorOverride = owner.anchorOverride;
            this.anchorView = anchorOverride == null ? owner.fallbackAnchor : anchorOverride;
        }
        MenuState menuState = owner.menuState;
        this.menuState = menuState;
        MenuPopupHelper popupHelper = this.popupHelper;
        if (popupHelper != null) {
            popupHelper.setMenuState(menuState);
        }
    }
}
