/*
 * Main screen whose two toolbar buttons follow whether the service is enabled, refreshing the
 * pager controller on each resume. Back from the legal tab returns to settings, and any other back
 * exits through ExitActivity. onStart registers listeners for grayscale-mode and config change
 * events.
 */
package com.quadedex.grayswitch;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadedex.android.commons.ExitActivity;

import unnamed.ActivityHelper;
import unnamed.MainPagerController;
import unnamed.SettingsStore;
import unnamed.StateChangeListener;
import unnamed.ToolbarActivity;

public final class MainActivity extends ToolbarActivity {

   public MainPagerController stateListener;

   public BottomNavigationView bottomNav;

   public final SettingsStore autoModeState = new SettingsStore(contextHelper);

   public ImageButton leftButton;

   public ImageButton rightButton;

   public ActivityHelper activityHelper;

   /**
    * Called from onResume; stateListener is checked because it may still be null.
    */
   public final void refreshButtons() {
      if (autoModeState.isServiceEnabled()) {
         leftButton.setVisibility(View.VISIBLE);
         rightButton.setVisibility(View.VISIBLE);
      } else {
         leftButton.setVisibility(View.GONE);
         rightButton.setVisibility(View.GONE);
      }

      if (stateListener != null) {
         stateListener.refresh();
      }
   }

   @Override
   public final void onBackPressed() {
      // Back on the legal tab only switches to the settings tab and leaves the activity open.
      if (bottomNav != null && bottomNav.getSelectedItemId() == R.id.navigation_legal) {
         bottomNav.setSelectedItemId(R.id.navigation_settings);
         return;
      }

      // After the default back handling, ExitActivity starts in a new, cleared task excluded from
      // recents, then finishes and removes that task at once.
      super.onBackPressed();

      // exit the application and remove its task
      startActivity(new Intent(this, ExitActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
         | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK));
   }

   @Override
   public final void onResume() {
      super.onResume();
      refreshButtons();
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Setup change listeners
      final StateChangeListener grayscaleModeListener = new StateChangeListener(this, 0);
      // The two listeners differ only in their second argument and are registered under separate
      // event names.
      disposables.register("grayscale_mode_changed", grayscaleModeListener);
      disposables.register("config_changed", new StateChangeListener(this, 1));
   }
}
