/*
 * Starts MainActivity under Robolectric on a 360x640dp xhdpi screen, with native graphics so views
 * really draw. Two system properties steer the run: "grant" adds the secure-settings permission
 * before the activity is built, and "tab" selects a bottom-navigation item afterwards. The main
 * looper then runs for one second so the screen settles. After that, the test prints the title,
 * toolbar buttons, selected tab and six switch states, each on a line starting with "SCREEN". It
 * ends by saving the drawn decor view as a PNG.
 */
package com.quadedex.grayswitch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SettingsPanel;

/**
 * The README's start command: the app started in Robolectric, its host here. -Dgrant=true grants
 * the secure-settings permission first, as the adb line does on a device; -Dtab=info|settings|legal
 * taps that tab before the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
   @Test
   public void start() throws Exception {
      final Application app = RuntimeEnvironment.getApplication();
      if (Boolean.getBoolean("grant")) {
         // The permission must be granted before buildActivity(...).setup(), so the activity sees
         // it while it is created and resumed.
         shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
      }
      final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      final String tab = System.getProperty("tab");
      if (tab != null) {
         // The tab name is looked up as the resource id "navigation_" + tab in the app's package,
         // so "-Dtab=settings" selects the item with id navigation_settings.
         activity.bottomNav.setSelectedItemId(activity.getResources().getIdentifier("navigation_" + tab, "id", app.getPackageName()));
      }
      // Robolectric's paused main looper runs only what is posted. Idling for one second runs
      // delayed tasks and animations due within that time, so the printed state reflects the
      // settled screen.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      System.out.println("SCREEN title: " + activity.titleView.getText());
      System.out.println("SCREEN toolbar buttons: close " + visible(activity.backButton) + ", share " + visible(activity.leftButton)
         + ", rate " + visible(activity.rightButton));
      System.out.println("SCREEN selected tab: " + activity.bottomNav.getMenu().findItem(activity.bottomNav.getSelectedItemId()).getTitle());
      // The cast expects stateListener to be a SettingsPanel. Any other listener makes this throw
      // ClassCastException.
      final SettingsPanel panel = (SettingsPanel)activity.stateListener;
      for (final SwitchCompat s : new SwitchCompat[] {panel.serviceSwitch, panel.infoToastsSwitch, panel.batteryModeSwitch,
         panel.chargingSwitch, panel.timeModeSwitch, panel.excludeAppsSwitch}) {
         System.out.println("SCREEN switch: " + s.getText() + " = " + (s.isChecked() ? "on" : "off"));
      }
      final View decor = activity.getWindow().getDecorView();
      // The decor size is in pixels, so the bitmap size follows the density set by the xhdpi
      // qualifier.
      final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      // The path is relative to the working directory, and the target directory must already exist
      // or the stream fails to open.
      try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("SCREEN screenshot: target/screen.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
   }

   /**
    * Both INVISIBLE and GONE report "hidden".
    */
   private static String visible(final View view) {
      return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
   }
}
