/*
 * Drives MainActivity and its settings panel under Robolectric, covering start-up, tabs kept in
 * step with the pager, the dark theme, the font-scale cap and the toolbar buttons. It also covers
 * the permission-gated switches, event-driven refresh until destroy, and toasts from any thread.
 * grant gives the secure-settings permission, and the start tab, the share and rate buttons and
 * every gated switch change with it. tap drains the main looper after the click, so posted work
 * and dialogs are in place before the asserts.
 */
package com.quadedex.grayswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.quadedex.android.commons.ExitActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;
import unnamed.DisposableBag;
import unnamed.SettingsPanel;
import unnamed.ToastRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private final Application app = RuntimeEnvironment.getApplication();
   private SharedPreferences prefs;

   @Before
   public void setUp() {
      prefs = PreferenceManager.getDefaultSharedPreferences(app);
      // The listener list is static, so registrations left by an earlier test's activity are
      // dropped.
      DisposableBag.listeners.clear();
   }

   private void grant() {
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
   }

   private static MainActivity start() {
      return Robolectric.buildActivity(MainActivity.class).setup().get();
   }

   private static ViewPager pager(final MainActivity activity) {
      return activity.findViewById(R.id.view_pager);
   }

   private static SettingsPanel panel(final MainActivity activity) {
      // The activity's state listener is expected to be the settings panel, and the cast fails
      // otherwise.
      return (SettingsPanel)activity.stateListener;
   }

   /** A tap: the click runs while the view is pressed. */
   private static void tap(final View view) {
      view.setPressed(true);
      view.performClick();
      view.setPressed(false);
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static CharSequence dialogMessage() {
      final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // Returns null when no dialog has been shown since the last reset.
      return dialog == null ? null : shadowOf(dialog).getMessage();
   }

   @Test
   public void appAndMainActivityStart() {
      assertTrue(RuntimeEnvironment.getApplication() instanceof App);
      final MainActivity activity = start();
      assertEquals("Grayscale 1.0", activity.titleView.getText().toString());
      // The three pages are info, settings and legal, which the bottom navigation items match.
      assertEquals(3, pager(activity).getAdapter().getCount());
      assertEquals(View.VISIBLE, activity.iconView.getVisibility());
      assertNotNull(activity.iconView.getDrawable());
      assertEquals(View.VISIBLE, activity.backButton.getVisibility());
      // before set-up: info tab, no share or rate
      assertEquals(R.id.navigation_info, activity.bottomNav.getSelectedItemId());
      assertEquals(View.GONE, activity.leftButton.getVisibility());
      assertEquals(View.GONE, activity.rightButton.getVisibility());
   }

   @Test
   public void withPermissionItOpensOnSettingsWithTheButtons() {
      grant();
      final MainActivity activity = start();
      assertEquals(R.id.navigation_settings, activity.bottomNav.getSelectedItemId());
      assertEquals(1, pager(activity).getCurrentItem());
      assertEquals(View.VISIBLE, activity.leftButton.getVisibility());
      assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
   }

   @Test
   public void bottomNavigationAndPagerStayInStep() {
      final MainActivity activity = start();
      // Selecting a tab moves the pager, and moving the pager selects the tab.
      activity.bottomNav.setSelectedItemId(R.id.navigation_legal);
      assertEquals(2, pager(activity).getCurrentItem());
      pager(activity).setCurrentItem(1);
      assertEquals(R.id.navigation_settings, activity.bottomNav.getSelectedItemId());
   }

   @Test
   @Config(qualifiers = "night")
   public void nightModeUsesTheDarkTheme() {
      final TypedValue value = new TypedValue();
      start().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
      // The night qualifier selects a theme whose primary colour is the dark value asserted here.
      assertEquals(0xFF263238, value.data);
   }

   @Test
   public void aLargeFontScaleIsCapped() {
      RuntimeEnvironment.setFontScale(1.5F);
      // a device's activity context has a display; Robolectric's gets one here, before onCreate
      app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
            // Before onCreate, reflection marks the activity's base ContextImpl as a display
            // context by setting its private context-type field.
            if (method.getName().equals("onActivityPreCreated")) {
               final Class<?> contextImpl = Class.forName("android.app.ContextImpl");
               final Field type = contextImpl.getDeclaredField("mContextType");
               final Field display = contextImpl.getDeclaredField("CONTEXT_TYPE_DISPLAY_CONTEXT");
               type.setAccessible(true);
               display.setAccessible(true);
               type.set(((Activity)args[0]).getBaseContext(), display.get(null));
            }
            // The proxy returns null for every callback, which suits them because they all return
            // void.
            return null;
         }));
      // The 1.5 scale set above is expected to come back as 1.15 once the activity caps it.
      assertEquals(1.15F, start().getResources().getConfiguration().fontScale, 0.001F);
   }

   @Test
   public void toolbarButtonsShareRateAndClose() {
      grant();
      final MainActivity activity = start();
      // The left button shares the app's store page as text, and the right button opens its market
      // details.
      activity.leftButton.performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_SEND, intent.getAction());
      assertEquals("https://play.google.com/store/apps/details?id=com.quadedex.grayswitch", intent.getStringExtra(Intent.EXTRA_TEXT));
      activity.rightButton.performClick();
      intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals("market://details?id=com.quadedex.grayswitch", intent.getDataString());

      // Back from another tab first returns to settings without starting anything. Back on
      // settings starts ExitActivity in a new, cleared task left out of recents, and finishes this
      // activity.
      activity.bottomNav.setSelectedItemId(R.id.navigation_legal);
      activity.backButton.performClick();
      assertEquals(R.id.navigation_settings, activity.bottomNav.getSelectedItemId());
      assertNull(shadowOf(activity).getNextStartedActivity());
      activity.backButton.performClick();
      intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
         | Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());
      assertTrue(activity.isFinishing());
   }

   @Test
   public void mainSwitchNeedsThePermission() {
      final SettingsPanel panel = panel(start());
      // Without the permission the tap is refused: the switch stays off, a dialog shows the grant
      // command, and the preference is not written.
      tap(panel.serviceSwitch);
      assertFalse(panel.serviceSwitch.isChecked());
      assertTrue(dialogMessage().toString().contains("adb shell pm grant com.quadedex.grayswitch android.permission.WRITE_SECURE_SETTINGS"));
      assertFalse(prefs.getBoolean("grayscale_enabled", false));

      grant();
      tap(panel.serviceSwitch);
      assertTrue(panel.serviceSwitch.isChecked());
      // With the permission, each tap writes the daltonizer flag at once: 1 for on, then 0 for
      // off.
      assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "accessibility_display_daltonizer_enabled", 0));
      tap(panel.serviceSwitch);
      assertFalse(panel.serviceSwitch.isChecked());
      assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "accessibility_display_daltonizer_enabled", 0));
   }

   @Test
   public void modeSwitchesNeedThePermissionAndStoreTheirKeys() {
      final MainActivity activity = start();
      final SettingsPanel panel = panel(activity);
      // Each gated mode switch is refused the same way, and the reset before each tap ensures the
      // check reads that switch's own dialog.
      for (final CompoundButton modeSwitch : new CompoundButton[] {panel.batteryModeSwitch, panel.timeModeSwitch, panel.excludeAppsSwitch}) {
         ShadowAlertDialog.reset();
         tap(modeSwitch);
         assertFalse(modeSwitch.isChecked());
         assertTrue(dialogMessage().toString().contains("adb shell"));
      }
      // These two switches need no permission, and one tap each turns off an option that defaults
      // to true.
      tap(panel.infoToastsSwitch);
      tap(panel.chargingSwitch);
      assertFalse(prefs.getBoolean("showInfoToasts", true));
      assertFalse(prefs.getBoolean("autoBatteryMode_turnOffWhileCharging_enabled", true));

      grant();
      tap(panel.batteryModeSwitch);
      tap(panel.timeModeSwitch);
      assertTrue(prefs.getBoolean("autoBatteryMode_enabled", false));
      assertTrue(prefs.getBoolean("autoTimeMode_enabled", false));

      // exclude apps also needs the accessibility service; the dialog's OK opens its settings
      tap(panel.excludeAppsSwitch);
      // Exclusion is refused again, this time because the accessibility service is not enabled.
      assertFalse(panel.excludeAppsSwitch.isChecked());
      assertEquals(app.getString(R.string.ask_enable_accessibility_service, "Grayscale"), dialogMessage().toString());
      // The dialog's OK button opens the accessibility settings screen.
      tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
      assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
      // The next tap is accepted only once this app's service appears among the colon-separated
      // enabled services.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
         "com.example/.Other:com.quadedex.grayswitch/.AccessibilityService");
      tap(panel.excludeAppsSwitch);
      assertTrue(prefs.getBoolean("exclude_apps_enabled", false));

      // a change from code, not a press, writes nothing
      panel.batteryModeSwitch.setChecked(false);
      // The stored true stays, which shows that writes depend on the pressed state that tap sets.
      assertTrue(prefs.getBoolean("autoBatteryMode_enabled", false));

      // the app list: the launcher entry of this app
      assertEquals("com.quadedex.grayswitch", panel.packages.get(0));
      panel.appList.performItemClick(null, 0, 0);
      assertEquals(Collections.singleton("com.quadedex.grayswitch"), prefs.getStringSet("excluded_apps", null));
   }

   @Test
   public void eventsRefreshTheButtonsAndSettingsUntilDestroy() {
      final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      final MainActivity activity = controller.get();
      // The permission is granted after the activity exists, so the buttons appear only after
      // config_changed is dispatched and the looper is drained.
      grant();
      DisposableBag.dispatch("config_changed");
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.VISIBLE, activity.leftButton.getVisibility());

      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      // Loading with grayscale wanted on is expected to check the panel's main switch once the
      // looper runs.
      activity.autoModeState.load();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(panel(activity).serviceSwitch.isChecked());

      // After destroy, the activity's bag leaves the static list, so a later config change, even
      // with the permission revoked, leaves the buttons as they were.
      controller.pause().stop().destroy();
      assertFalse(DisposableBag.listeners.contains(activity.disposables));
      shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
      DisposableBag.dispatch("config_changed");
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.VISIBLE, activity.leftButton.getVisibility());
   }

   @Test
   public void toastsFromTheMainThreadAndFromAnother() throws Exception {
      final AppHelper helper = new AppHelper(app);
      // On the main thread the toast shows at once and its task is already complete, so get with a
      // zero timeout returns that same toast.
      final ToastRequest shown = helper.showToast(Toast.LENGTH_SHORT, "now");
      assertEquals("now", ShadowToast.getTextOfLatestToast());
      assertSame(ShadowToast.getLatestToast(), shown.task.get(0, TimeUnit.SECONDS).toast);

      final ToastRequest[] later = new ToastRequest[1];
      // From another thread the request returns before the toast exists; the toast shows and its
      // task completes only when the main looper runs.
      final Thread thread = new Thread(() -> later[0] = helper.showToast(Toast.LENGTH_LONG, "later"));
      thread.start();
      thread.join();
      assertFalse(later[0].task.isDone());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("later", ShadowToast.getTextOfLatestToast());
      assertEquals(Toast.LENGTH_LONG, later[0].task.get(0, TimeUnit.SECONDS).toast.getDuration());

      // showLongToast takes a string resource and adds the app-name prefix to its text.
      helper.showLongToast(R.string.toast_grayscale_off);
      assertEquals("[Grayscale] Grayscale is off", ShadowToast.getTextOfLatestToast());
   }
}
