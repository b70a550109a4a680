package com.quadedex.grayswitch;

import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import java.util.Arrays;
import java.util.HashSet;

import unnamed.AppHelper;

/**
 * Tracks the package of the app currently in the foreground.
 */
public final class AccessibilityService extends android.accessibilityservice.AccessibilityService {

   public static final String logTag = AccessibilityService.class.getSimpleName();

   /**
    * Packages whose windows never count as the foreground app: system UI, keyboards, permission
    * dialogs and overlays. Events from these windows would otherwise replace currentPackage with a
    * package the user is not actually using.
    */
   public static final HashSet<String> ignoredPackages = new HashSet<>();
   static {
      ignoredPackages.addAll(Arrays.asList(
         "com.android.systemui",

         //
         // third party keyboards
         //
         "com.google.android.inputmethod.latin", // Google Keyboard
         "com.google.android.googlequicksearchbox", // Google Now / OK Google
         "com.samsung.android.honeyboard", // Samsung Honeyboard
         "com.samsung.android.svoiceime", // Samsung Voice Input
         "com.touchtype.swiftkey", // SwiftKey Android Keyboard
         "com.touchtype.swiftkey.beta", // SwiftKey Beta Android Keyboard
         "com.appstech.classic", // Fancy Keyboard App
         "com.htc.sense.ime", // HTC - HTC Sense Input
         "com.grammarly.android.keyboard", // Grammarly Keyboard
         "com.jb.emoji.gokeyboard", // Emoji Keyboard
         "com.jb.gokeyboard", // Go Keyboard
         "com.simejikeyboard", // Simeji Japanese Keyboard
         "com.syntellia.fleksy.keyboard", // Fleksy+ Keyboard
         "org.pocketworkstation.pckeyboard", // HackersKeyboard
         "kika.emoji.keyboard.teclados.clavier", // Kika Keyboard - Emoji keyboard

         //
         // system apps
         //
         "com.google.android.permissioncontroller", // permission dialogs

         //
         // well known system overlays
         //
         "com.jamworks.alwaysondisplay", // Always on Display
         "com.urbandroid.lux", // Lux — Blue Light Filter
         "info.kfsoft.android.TrafficIndicator", // Traffic Indicator (taskbar item)
         "info.kfsoft.android.TrafficIndicatorPro", // Traffic Indicator Pro (taskbar item)
         "pl.damianpiwowarski.navbarapps", // Navbar Apps
         "you.in.spark.energy", // ENERGY BAR - Battery, Memory, CPU, Network
         "you.in.spark.energy.curved", // ENERGY EDGE Bar
         "you.in.spark.energy.curved.note8", // ENERGY EDGE Bar
         "you.in.spark.energy.curved.note8", // ENERGY EDGE Bar
         "you.in.spark.energy.ring", // ENERGY RING - Battery Life
         "you.in.spark.energy.ring.s20", // ENERGY RING S20 - Battery
         ""
      ));
   }

   /**
    * Static so other components can read it; null before the first counted event and after unbind.
    */
   public static String currentPackage;

   @Override
   public final boolean onUnbind(final Intent intent) {
      // Cleared so no stale package is reported while the service is not connected.
      currentPackage = null;
      return super.onUnbind(intent);
   }

   public final AppHelper contextHolder = new AppHelper(this);

   @Override
   public final void onAccessibilityEvent(final AccessibilityEvent event) {
      try {
         // Only window state changes that carry both a package and a class name count; all other
         // events leave currentPackage unchanged.
         if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null && event.getClassName() != null) {

            final String newPackageName = event.getPackageName().toString();

            if (!ignoredPackages.contains(newPackageName)) {
               currentPackage = newPackageName;

               // reschedule the grayscale job for the new foreground app
               JobService.scheduleJob(contextHolder, false);
            }
         }
      } catch (final RuntimeException ex) {
         // Logged and dropped, because an exception thrown out of this callback would take down
         // the process.
         Log.e(logTag, "Unexpected exception", ex);
      }
   }

   @Override
   public final void onInterrupt() {}

}
