/*
 * Exercises the grayscale engine under Robolectric: app start, job scheduling, boot receivers, the
 * foreground service, the accessibility service and SettingsStore.load. The observable output is
 * the pair of secure daltonizer settings. Preferences are written with commit so that reads right
 * afterwards see them. grant gives the secure-settings permission, without which the tests show
 * nothing is written. battery posts a sticky battery intent, and noon shifts the default time zone
 * so that the window cases can use fixed clock times.
 */
package com.quadedex.grayswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;
import unnamed.DisposableBag;
import unnamed.ScreenReceiver;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
   private final Application app = RuntimeEnvironment.getApplication();
   private final TimeZone zone = TimeZone.getDefault();
   private SharedPreferences prefs;

   @Before
   public void setUp() {
      prefs = PreferenceManager.getDefaultSharedPreferences(app);
      // currentPackage and the listener list are static, so each test clears whatever an earlier
      // test left in them.
      AccessibilityService.currentPackage = null;
      DisposableBag.listeners.clear();
   }

   @After
   public void tearDown() {
      // noon changes the JVM-wide default zone, so the zone is put back after every test.
      TimeZone.setDefault(zone);
   }

   private void grant() {
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
   }

   private boolean grayscale() {
      // Both values must match, enabled 1 and mode 0, which is the pair load writes; an absent
      // mode reads as -1 and so counts as off.
      return Settings.Secure.getInt(app.getContentResolver(), "accessibility_display_daltonizer_enabled", 0) == 1
         && Settings.Secure.getInt(app.getContentResolver(), "accessibility_display_daltonizer", -1) == 0;
   }

   private List<JobInfo> jobs() {
      return ((JobScheduler)app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
   }

   private void battery(final int level, final int plugged) {
      // Sent sticky so the battery state stays readable after the broadcast; with a scale of 100,
      // the level is a percentage.
      app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
         .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
   }

   /** Makes the local time 12:00 now, so time windows are set relative to noon. */
   private void noon() {
      final Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      // This is the number of milliseconds since midnight UTC, and an offset of 12 hours minus it
      // puts local time at noon. For example, at 03:30 UTC the offset is 8h30, and 03:30 plus 8:30
      // gives 12:00.
      final int now = utc.get(Calendar.HOUR_OF_DAY) * 3600_000 + utc.get(Calendar.MINUTE) * 60_000 + utc.get(Calendar.SECOND) * 1000
         + utc.get(Calendar.MILLISECOND);
      TimeZone.setDefault(new SimpleTimeZone(12 * 3600_000 - now, "noon"));
   }

   private void window(final String start, final String end) {
      // Parses "HH:MM" by position: the first two characters are the hour and everything after the
      // colon is the minute, so one-digit hours must be zero-padded.
      prefs.edit().putBoolean("autoTimeMode_enabled", true) //
         .putInt("autoTimeMode_startHour", Integer.parseInt(start.substring(0, 2))).putInt("autoTimeMode_startMinute", Integer.parseInt(start.substring(3)))
         .putInt("autoTimeMode_endHour", Integer.parseInt(end.substring(0, 2))).putInt("autoTimeMode_endMinute", Integer.parseInt(end.substring(3)))
         .commit();
   }

   @Test
   public void appStartAppliesAndSchedules() throws Exception {
      grant();
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      final JobScheduler scheduler = (JobScheduler)app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      // A pending job with id 7 is queued first, so the empty job list at the end shows that
      // start-up removed it.
      scheduler.schedule(new JobInfo.Builder(7, JobService.jobComponent).setOverrideDeadline(1000).build());
      app.onCreate();
      // Start-up work runs on a thread named GraySwitchStarter, and joining each thread with that
      // name waits for it before the asserts.
      for (final Thread thread : Thread.getAllStackTraces().keySet()) {
         if (thread.getName().equals("GraySwitchStarter")) {
            thread.join();
         }
      }
      assertTrue(grayscale());
      assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
      assertTrue(jobs().isEmpty());
   }

   @Test
   public void withoutPermissionTheServiceStopsAndNothingIsWritten() {
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      // Scheduling without the permission writes no setting at all, not even 0, and stops the
      // foreground service.
      JobService.scheduleJob(new AppHelper(app), false);
      assertFalse(grayscale());
      assertNull(Settings.Secure.getString(app.getContentResolver(), "accessibility_display_daltonizer_enabled"));
      assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
   }

   @Test
   public void bootReschedulesOnTheBootActionsOnly() {
      grant();
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      final JobService.Starter starter = new JobService.Starter();
      // Neither a main action nor an empty intent triggers the starter, so nothing is applied yet.
      starter.onReceive(app, new Intent(Intent.ACTION_MAIN));
      starter.onReceive(app, new Intent());
      assertFalse(grayscale());
      // Going through the real broadcast path, boot completed applies the stored state once the
      // main looper runs, and later the quick-boot action applies the changed preference.
      app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(grayscale());
      prefs.edit().putBoolean("grayscale_enabled", false).commit();
      app.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(grayscale());
   }

   @Test
   public void jobRunQueuesTheNextWindowEdge() {
      grant();
      noon();
      // Each case holds start, end and the minutes from noon to the next window edge. For
      // 23:00-11:00, noon lies outside the window, so the next edge is the start, 660 minutes
      // away. For 13:00-12:30, noon lies inside the wrapped window, so the end is 30 minutes
      // ahead. For 11:00-10:00, the end is tomorrow at 10:00, which is 1320 minutes away.
      final String[][] cases = { // start, end, minutes to the next edge
         {"13:00", "14:00", "60"}, {"11:00", "13:00", "60"}, {"09:00", "10:00", "1260"}, // same day: before, inside, after
         {"23:00", "11:00", "660"}, {"11:00", "10:00", "1320"}, {"13:00", "12:30", "30"}, // wrapping: between, inside twice
      };
      final JobService service = Robolectric.setupService(JobService.class);
      for (final String[] c : cases) {
         window(c[0], c[1]);
         assertTrue(service.onStartJob(null));
         // The minimum latency is the edge's minutes plus one second; for example, 60 minutes
         // gives 3,601,000 ms. The deadline is then 15 seconds after that.
         assertEquals(c[0] + "-" + c[1], (Integer.parseInt(c[2]) * 60 + 1) * 1000L, jobs().get(0).getMinLatencyMillis());
         assertEquals(c[0] + "-" + c[1], jobs().get(0).getMinLatencyMillis() + 15_000, jobs().get(0).getMaxExecutionDelayMillis());
      }
   }

   @Test
   public void screenOffWhilePluggedInRequeuesQuickly() {
      grant();
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      // The screen is off and AC power is reported, the combination this test expects to give a
      // single job with a three-second delay.
      shadowOf((PowerManager)app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
      battery(50, BatteryManager.BATTERY_PLUGGED_AC);
      JobService.scheduleJob(new AppHelper(app), false);
      assertEquals(1, jobs().size());
      assertEquals(3000, jobs().get(0).getMinLatencyMillis());
   }

   @Test
   public void foregroundServiceShowsItsNotificationAndListens() throws Exception {
      grant();
      final ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
      final Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
      assertEquals("foregroundservice", notification.getChannelId());
      assertEquals(app.getString(R.string.foreground_notification_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      assertEquals(R.drawable.grayswitch_tile_48dp, notification.getSmallIcon().getResId());
      assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
      assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
      assertEquals(ScreenReceiver.class.getName(), shadowOf(notification.deleteIntent).getSavedIntent().getComponent().getClassName());
      assertEquals(6, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size()
         + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size()
         + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size()
         + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)).size()
         + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_DISCONNECTED)).size()
         + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());

      // each event applies the wanted state
      boolean wanted = false;
      // The preference is flipped before each broadcast, which shows that every one of the six
      // actions reapplies the state rather than leaving the previous one.
      for (final String action : Arrays.asList(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
         Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_BATTERY_CHANGED)) {
         wanted = !wanted;
         prefs.edit().putBoolean("grayscale_enabled", wanted).commit();
         app.sendBroadcast(new Intent(action));
         shadowOf(Looper.getMainLooper()).idle();
         assertEquals(action, wanted, grayscale());
      }
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      // The notification's delete intent goes to ScreenReceiver, which also reapplies the state.
      notification.deleteIntent.send();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(grayscale());

      controller.destroy();
      assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
   }

   @Test
   public void accessibilityEventsTrackTheForegroundApp() {
      grant();
      // Exclusion is on and the reader app is excluded, so a window change into that app must turn
      // grayscale off even though it is enabled.
      prefs.edit().putBoolean("grayscale_enabled", true).putBoolean("exclude_apps_enabled", true)
         .putStringSet("excluded_apps", new HashSet<>(Arrays.asList("com.example.reader"))).commit();
      final AccessibilityService service = Robolectric.setupService(AccessibilityService.class);
      final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
      event.setPackageName("com.example.reader");
      event.setClassName("Main");
      service.onAccessibilityEvent(event);
      assertEquals("com.example.reader", AccessibilityService.currentPackage);
      assertFalse(grayscale());

      // None of the next three events changes currentPackage: a system UI package, a null class
      // name and a click event are each ignored, which leaves the reader app.
      event.setPackageName("com.android.systemui");
      service.onAccessibilityEvent(event);
      event.setPackageName("com.example.other");
      event.setClassName(null);
      service.onAccessibilityEvent(event);
      event.setClassName("Main");
      event.setEventType(AccessibilityEvent.TYPE_VIEW_CLICKED);
      service.onAccessibilityEvent(event);
      assertEquals("com.example.reader", AccessibilityService.currentPackage);

      service.onUnbind(new Intent());
      assertNull(AccessibilityService.currentPackage);
   }

   @Test
   public void loadAppliesTheWantedState() {
      grant();
      final SettingsStore store = new SettingsStore(new AppHelper(app));
      battery(50, 0);
      // With no preference set, the wanted state is off and already matches, so nothing is written
      // and no toast is shown.
      store.load();
      assertFalse(grayscale());
      assertNull(ShadowToast.getLatestToast());

      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      store.load();
      assertTrue(grayscale());
      // The toast appears only after the looper runs, and its text carries a bracketed app-name
      // prefix.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("[Grayscale] " + app.getString(R.string.toast_grayscale_on), ShadowToast.getTextOfLatestToast());

      // excluded foreground app
      prefs.edit().putBoolean("exclude_apps_enabled", true).putStringSet("excluded_apps", new HashSet<>(Arrays.asList("com.example.reader")))
         .putBoolean("showInfoToasts", false).commit();
      // The reader app in the excluded set forces grayscale off, while any other app lets the
      // enabled state return; toasts are now off, so the count stays at one.
      AccessibilityService.currentPackage = "com.example.reader";
      store.load();
      assertFalse(grayscale());
      AccessibilityService.currentPackage = "com.example.other";
      store.load();
      assertTrue(grayscale());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(1, ShadowToast.shownToastCount());

      // time mode
      prefs.edit().clear().commit();
      // At noon, 11:00-13:00 contains the current minute, while 13:00-11:00 wraps midnight and
      // leaves noon out.
      noon();
      window("11:00", "13:00");
      store.load();
      assertTrue(grayscale());
      window("13:00", "11:00");
      store.load();
      assertFalse(grayscale());

      // battery mode
      prefs.edit().clear().putBoolean("autoBatteryMode_enabled", true).commit();
      // Battery mode alone wants off at 50%. At 15%, the inclusive threshold, it wants on, unless
      // the battery is charging and turn-off-while-charging is on, which is its default.
      store.load();
      assertFalse(grayscale());
      battery(15, 0);
      store.load();
      assertTrue(grayscale());
      battery(15, BatteryManager.BATTERY_PLUGGED_USB);
      store.load();
      assertFalse(grayscale());
      prefs.edit().putBoolean("autoBatteryMode_turnOffWhileCharging_enabled", false).commit();
      store.load();
      assertTrue(grayscale());
   }

   @Test
   public void loadWritesNothingWithoutThePermission() {
      // With no grant, load returns before writing, so the setting stays absent rather than 0.
      prefs.edit().putBoolean("grayscale_enabled", true).commit();
      new SettingsStore(new AppHelper(app)).load();
      assertNull(Settings.Secure.getString(app.getContentResolver(), "accessibility_display_daltonizer_enabled"));
   }
}
