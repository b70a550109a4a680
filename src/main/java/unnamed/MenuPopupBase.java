/*
 * Keeps a popup's context, overflow flag, gravity, anchor, state and helper in fields subclasses
 * can set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A menu popup: its gravity, anchor and state; dismissing it drops its helper.
 */
public abstract class MenuPopupBase {
	public final Context context;
	public final boolean overflowOnly;
	public int gravity;
	public View anchorView;
	public MenuState menuState;
	public MenuPopupHelper popupHelper;

	/**
	 * Neither the menu nor the callbacks are kept, and anchorView stays null.
	 */
	public MenuPopupBase(Context context, MenuBuilder menu, PopupCallbacks callbacks, boolean overflowOnly) {
		this.context = context;
		this.overflowOnly = overflowOnly;
	}

	public MenuPopupBase(Context context, MenuPopupAnchor menu, View anchorView, boolean overflowOnly) {
		this.context = context;
		this.anchorView = anchorView;
		this.overflowOnly = overflowOnly;
	}

	/**
	 * The helper is nulled after dismissing, so a second call does nothing.
	 */
	public void dismissPopup() {
		if (this.popupHelper != null) {
			this.popupHelper.dismiss();
			this.popupHelper = null;
		}
	}
}
