/*
 * Keeps the app in the foreground with a minimum-priority ongoing notification and, while alive,
 * passes screen, power and battery broadcasts to a ScreenReceiver. startIfNotRunning looks for
 * this service among the running foreground services before starting it, using
 * ChannelHelper.startForegroundCompat on O and later. onCreate and onStartCommand both rebuild the
 * notification and call startForeground with the same id. The notification is assembled by hand: a
 * bare Notification holds default field values, which are copied into a version-specific
 * Notification.Builder.
 */
package com.quadedex.grayswitch;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionHelper;
import unnamed.AppHelper;
import unnamed.ChannelHelper;
import unnamed.ContainerUtils;
import unnamed.NotificationExtras;
import unnamed.NotificationFlags;
import unnamed.ScreenReceiver;
import unnamed.SystemServices;

/**
 * Service with an immovable notification to enable this application to run in the background.
 */
public final class ForegroundService extends Service {

   /**
    * Same id on every startForeground call, so each rebuild updates one notification rather than
    * adding another.
    */
   private static final int DEFAULT_ID = 1;

   /**
    * Content text longer than this is cut, e.g. a 6000-character string keeps its first 5120
    * characters.
    */
   private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

   private static boolean isRunning(final Context appContext) {
      final ActivityManager manager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
      // Matches by class name and also requires the foreground flag, so a started service that has
      // not yet gone foreground counts as not running.
      for (final RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
         if (ForegroundService.class.getName().equals(service.service.getClassName()) && service.foreground) {
            return true;
         }
      }
      return false;
   }

   public static void startIfNotRunning(final AppHelper contextHolder) {
      if (!isRunning(contextHolder.context)) {
         final Context appContext = contextHolder.context;
         final Intent startIntent = new Intent(appContext, ForegroundService.class);
         // From O on, the start goes through ChannelHelper.startForegroundCompat; the service then
         // calls startForeground from both onCreate and onStartCommand.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.startForegroundCompat(appContext, startIntent);
         } else {
            appContext.startService(startIntent);
         }
      }
   }

   /**
    * Registered in onCreate and unregistered in onDestroy; its class is also the target of the
    * notification's delete intent.
    */
   public final ScreenReceiver screenReceiver = new ScreenReceiver(1, this);

   public final void showForegroundNotification() {
      final Intent notificationIntent = new Intent(this, MainActivity.class);
      notificationIntent.setAction(Intent.ACTION_MAIN);
      notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // FLAG_IMMUTABLE only exists from M on, so older versions get FLAG_UPDATE_CURRENT alone.
      final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
         : PendingIntent.FLAG_UPDATE_CURRENT;

      // Stays empty below O, where channels do not exist; the empty id also skips the silencing
      // step further down.
      String channelId = "";
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ChannelHelper.prepare();
         final NotificationChannel notificationChannel = ChannelHelper.createChannel(getString(R.string.app_name));
         ChannelHelper.registerChannel(notificationChannel);
         ((NotificationManager)SystemServices.notificationManager(this)).createNotificationChannel(notificationChannel);
         // Passed to ChannelHelper.createBuilder; because it is non-empty, sound, defaults, lights
         // and vibration are cleared later.
         channelId = "foregroundservice";
      }

      final ArrayList<Object> actions = new ArrayList<>();
      final ArrayList<Object> people = new ArrayList<>();
      final ArrayList<Object> wearActions = new ArrayList<>();

      // Serves only as a holder of values copied into the builder; just when, stream type, the
      // ongoing flag and the icon are set, so every other field copies its default.
      final Notification builderResult = new Notification();
      builderResult.when = System.currentTimeMillis();
      builderResult.audioStreamType = Notification.STREAM_DEFAULT;
      final ArrayList<String> stringPeople = new ArrayList<>();
      List<String> allPeople = stringPeople;
      builderResult.flags |= Notification.FLAG_ONGOING_EVENT;
      builderResult.icon = R.drawable.grayswitch_tile_48dp;

      // notification content text
      CharSequence contentText = getString(R.string.foreground_notification_text);
      if (contentText != null && contentText.length() > MAX_CHARSEQUENCE_LENGTH) {
         contentText = contentText.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
      }

      // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse the same PendingIntent and
      // update its extras.
      final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);

      // listener receiving cancel notification events
      builderResult.deleteIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, screenReceiver.getClass()), flags);

      final Bundle mExtras = new Bundle();

      Notification.Builder builder;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ActionHelper.prepare();
         builder = ChannelHelper.createBuilder(this, channelId);
      } else {
         builder = new Notification.Builder(this);
      }
      // setOngoing receives true because FLAG_ONGOING_EVENT was set on builderResult above; unset
      // fields such as ticker, vibrate and lights pass their defaults.
      builder.setWhen(builderResult.when) //
         .setSmallIcon(builderResult.icon, builderResult.iconLevel) //
         .setContent(builderResult.contentView) //
         .setTicker(builderResult.tickerText, null) //
         .setVibrate(builderResult.vibrate) //
         .setLights(builderResult.ledARGB, builderResult.ledOnMS, builderResult.ledOffMS) //
         .setOngoing((builderResult.flags & Notification.FLAG_ONGOING_EVENT) != 0) //
         .setOnlyAlertOnce((builderResult.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0) //
         .setAutoCancel((builderResult.flags & Notification.FLAG_AUTO_CANCEL) != 0) //
         .setDefaults(builderResult.defaults) //
         .setContentTitle(null) //
         .setContentText(contentText) //
         .setContentInfo(null) //
         .setContentIntent(pendingIntent) //
         .setDeleteIntent(builderResult.deleteIntent) //
         .setFullScreenIntent(null, (builderResult.flags & Notification.FLAG_HIGH_PRIORITY) != 0) //
         .setLargeIcon((Bitmap)null) //
         .setNumber(0) //
         .setProgress(0, 0, false);
      // PRIORITY_MIN places the notification at the lowest level of the pre-O priority scale.
      builder.setSubText(null) //
         .setUsesChronometer(false) //
         .setPriority(Notification.PRIORITY_MIN);
      for (final Object action : actions) {
         ActionHelper.addItem(action);
         throw null;
      }

      builder.setShowWhen(true) //
         .setLocalOnly(true) //
         .setGroup(null) //
         .setGroupSummary(false) //
         .setSortKey(null);
      // VISIBILITY_SECRET hides the notification on a secure lock screen.
      builder.setCategory(Notification.CATEGORY_SERVICE) //
         .setColor(0) //
         .setVisibility(Notification.VISIBILITY_SECRET) //
         .setPublicVersion(null) //
         .setSound(builderResult.sound, builderResult.audioAttributes);
      // Below P, people are merged into a string list for addPerson; from P on allPeople stays as
      // stringPeople.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
         allPeople = ContainerUtils.addAll(ContainerUtils.copyOf(people), stringPeople);
      }
      if (allPeople != null && (!allPeople.isEmpty())) {
         for (final String person : allPeople) {
            builder.addPerson(person);
         }
      }

      // Stays null unless wear actions exist, so from N on setExtras receives null.
      Bundle builderExtras = null;
      if (wearActions.size() > 0) {
         builderExtras = new Bundle();
         Bundle mWearExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
         if (mWearExtensions == null) {
            mWearExtensions = new Bundle();
         }

         final Bundle mExtras2 = new Bundle(mWearExtensions);
         final Bundle wearActionsBundle = new Bundle();
         if (wearActions.size() > 0) {
            ActionHelper.addItem(wearActions.get(0));
            throw null;
         }
         mWearExtensions.putBundle("invisible_actions", wearActionsBundle);
         mExtras2.putBundle("invisible_actions", wearActionsBundle);
         builderExtras.putBundle("android.car.EXTENSIONS", mWearExtensions);
         mExtras.putBundle("android.car.EXTENSIONS", mExtras2);
      }
      Notification notifyObj;
      // From N on, extras go through setExtras(builderExtras). Before N, mExtras is set just
      // before build.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         NotificationExtras.apply(builder.setExtras(builderExtras));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ChannelHelper.applyDefaults(ChannelHelper.applyStyle(ChannelHelper.applyTimeout(ChannelHelper.applyGroup(ChannelHelper.applyBadge(builder)))));
         // With a channel in use, per-notification sound, defaults, lights and vibration are
         // cleared, so alerting is left to the channel's settings.
         if (!TextUtils.isEmpty(channelId)) {
            builder.setSound(null) //
               .setDefaults(0) //
               .setLights(0, 0, 0) //
               .setVibrate(null);
         }
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         for (final Object person : people) {
            ActionHelper.addItem(person);
            throw null;
         }
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         NotificationFlags.setBoolean(builder, true);
         NotificationFlags.finish(builder);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         notifyObj = builder.build();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         notifyObj = builder.build();
      } else {
         builder.setExtras(mExtras);
         notifyObj = builder.build();
      }

      // Promotes the service to the foreground; calling it again with DEFAULT_ID replaces the
      // notification already shown.
      startForeground(DEFAULT_ID, notifyObj);
   }

   @Override
   public final void onCreate() {
      super.onCreate();

      // Runs first so that startForeground happens while the service is being created.
      showForegroundNotification();

      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_USER_PRESENT);
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
      intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
      intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
      intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
      // ACTION_BATTERY_CHANGED is a sticky broadcast, so its last value reaches the receiver as
      // soon as it is registered.
      intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
      registerReceiver(screenReceiver, intentFilter);
   }

   @Override
   public final void onDestroy() {
      // Undoes the registration made in onCreate before the service is torn down.
      unregisterReceiver(screenReceiver);
      super.onDestroy();
   }

   @Override
   public final IBinder onBind(final Intent intent) {
      // Returning null means the service can only be started, not bound.
      return null;
   }

   @Override
   public final int onStartCommand(final Intent intent, final int flags, final int startId) {
      super.onStartCommand(intent, flags, startId);

      showForegroundNotification();

      // START_STICKY asks the system to recreate the service after it is killed; the intent, which
      // may then be null, is not read here.
      return START_STICKY;
   }
}
