/*
 * Routes a view click to one of several actions chosen by the integer code given at construction,
 * casting the stored payload to the type that code expects. Code 0 handles dialog buttons, 1
 * collapses a toolbar's expanded action view, 3 toggles a view state controller, and every other
 * code treats the click as a menu item selection.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

final public class ClickHandler implements View.OnClickListener {
    public final Object payload;
    public final int actionType;

    public ClickHandler(int actionType, Object payload) {
        this.actionType = actionType;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Message message = null;
        int actionType = this.actionType;

        Object payload = this.payload;
        switch (actionType) {
            case 0:
                // Message.obtain copies the button's stored message, so the original can be sent
                // again on a later click; a button with no message sends nothing.
                AlertController controller = (AlertController) payload;
                if (view == controller.positiveButton && controller.positiveMessage != null) {
                    message = Message.obtain(controller.positiveMessage);
                } else if (view == controller.negativeButton && controller.negativeMessage != null) {
                    message = Message.obtain(controller.negativeMessage);
                } else if (view == controller.neutralButton && controller.neutralMessage != null) {
                    message = Message.obtain(controller.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }

                // Runs after any button message, including clicks on none of the three buttons, so
                // message 1 with the dialog interface always reaches the handler.
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
                return;

            case 1:
                Toolbar toolbar = (Toolbar)payload;
                toolbar.collapseActionView();
                return;

            case 3:
                ViewStateController viewStateController = (ViewStateController)payload;
                // Flips state 2 to 1 and 1 to 2; any other state is left unchanged.
                if (viewStateController.currentState == 2) {
                    viewStateController.setViewState(1);
                } else {
                    if (viewStateController.currentState == 1) {
                        viewStateController.setViewState(2);
                    }
                }
                return;

            default:
                // The view must be a MenuItemView and the payload a MenuPresenterHolder, or the
                // casts throw; code 2 also lands here.
                MenuItemView menuItemView = (MenuItemView)view;
                MenuPresenterHolder holder = (MenuPresenterHolder)payload;
                MenuItemData itemData = menuItemView.getItemData();
                // When the menu does not handle the item action, the item is marked checked.
                if(!holder.menuBuilder.performItemAction(itemData, holder.target, 0 )) {
                    itemData.setChecked(true);
                }
        }
    }
}
