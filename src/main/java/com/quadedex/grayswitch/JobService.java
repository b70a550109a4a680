/*
 * Decides, while holding a lock on SettingsStore.class, whether the foreground service should run
 * and when this job should fire next. It then replaces any pending jobs of this component with at
 * most one new job. The accessibility service, the boot receiver and the job itself all call
 * scheduleJob, so the job keeps re-arming. It uses either a 3-second recheck or a job at the next
 * start or end of the timed window.
 */
package com.quadedex.grayswitch;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.PreferenceStore;
import unnamed.SettingsStore;

public final class JobService extends android.app.job.JobService {

   public static final ComponentName jobComponent = new ComponentName("com.quadedex.grayswitch", JobService.class.getName());

   public static void scheduleJob(final AppHelper contextHolder, final boolean quickRequeue) {
      synchronized (SettingsStore.class) {
         final JobScheduler jobScheduler = (JobScheduler)contextHolder.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
         // remove all our jobs
         for (final JobInfo job : jobScheduler.getAllPendingJobs()) {
            // Only this component's jobs are cancelled, so each call leaves at most the one job
            // scheduled below.
            if (job.getService().equals(jobComponent)) {
               jobScheduler.cancel(job.getId());
            }
         }

         final SettingsStore autoModeState = new SettingsStore(contextHolder);
         autoModeState.load();
         final PreferenceStore preferenceStore = autoModeState.preferences;
         final boolean immediateMode = preferenceStore.isGrayscaleEnabled() || preferenceStore.isAutoBatteryMode();
         final boolean changeOnLaunchMode = preferenceStore.isGrayscaleOnConfig();
         final boolean scheduledMode = preferenceStore.isAutoTimeMode();

         boolean isEnabled = autoModeState.isServiceEnabled();
         // The service runs only when enabled and at least one mode needs it; otherwise it is
         // stopped, which has no effect if it is not running.
         if (isEnabled && (immediateMode || changeOnLaunchMode || autoModeState.isScheduled())) {
            ForegroundService.startIfNotRunning(contextHolder);
         } else {
            final Context appContext = contextHolder.context;
            appContext.stopService(new Intent(appContext, ForegroundService.class));
         }

         JobInfo info = null;

         // quickRequeue skips every mode check and schedules the 3-second job directly.
         if (quickRequeue) {
            info = quickJobInfo;
         } else {
            if (immediateMode) {
               // When the screen is reported off while plugged in, a display that is on or in an
               // unknown state still gets the 3-second recheck, and the time schedule is skipped.
               if (!autoModeState.screenState.isScreenOn() && autoModeState.powerState.isPluggedIn()) {
                  // check if any screen is in UNKNOWN or ON state
                  boolean displayOnOrUnknown = false;
                  for (final Display screen : ((DisplayManager)contextHolder.context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()) {
                     final int state = screen.getState();
                     if ((state == Display.STATE_UNKNOWN) || (state == Display.STATE_ON)) {
                        displayOnOrUnknown = true;
                        break;
                     }
                  }
                  if (displayOnOrUnknown) {
                     info = quickJobInfo;
                     jobScheduler.schedule(info);
                     return;
                  }
               }
            }

            if (scheduledMode) {
               // Times are seconds since midnight, e.g. 22:00 gives 79200 and 06:00 gives 21600;
               // the start minute defaults to 0 and the end hour to 6.
               final int startSeconds = 60 * ((preferenceStore.getStartHour() * 60) + preferenceStore.getPreferences().getInt("autoTimeMode_startMinute", 0));
               final int endSeconds = 60 * ((preferenceStore.getPreferences().getInt("autoTimeMode_endHour", 6) * 60) + preferenceStore.getEndMinute());

               final Calendar now = Calendar.getInstance();
               final int currentSeconds = 60 * ((now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE));

               long nextAlarmInSeconds = 0;
               // Same-day window, e.g. start 08:00 and end 18:00 at 20:00: 28800 + 86400 - 72000 =
               // 43200 s until tomorrow's start.
               if (startSeconds < endSeconds) {
                  if (currentSeconds >= startSeconds) {
                     if (currentSeconds < endSeconds) {
                        nextAlarmInSeconds = endSeconds - currentSeconds;
                     } else {
                        // next enable in next day
                        nextAlarmInSeconds = (startSeconds + 86400) - currentSeconds;
                     }
                  } else {
                     nextAlarmInSeconds = startSeconds - currentSeconds;
                  }
               } else {
                  // Window crossing midnight, and equal start and end, land here. E.g. start
                  // 22:00, end 06:00 at 23:00 gives 21600 + 86400 - 82800 = 25200 s until the end.
                  if (currentSeconds < endSeconds) {
                     nextAlarmInSeconds = endSeconds - currentSeconds;
                  } else {
                     if (currentSeconds >= startSeconds) {
                        // end on next day
                        nextAlarmInSeconds = (endSeconds + 86400) - currentSeconds;
                     } else {
                        nextAlarmInSeconds = startSeconds - currentSeconds;
                     }
                  }
               }

               // Fires one second after the boundary, with up to 15 more seconds allowed;
               // quickJobInfo also uses job id 0, so scheduling either one replaces the other.
               info = new JobInfo.Builder(0, jobComponent) //
                  .setMinimumLatency(TimeUnit.SECONDS.toMillis(nextAlarmInSeconds + 1)) //
                  .setOverrideDeadline(TimeUnit.SECONDS.toMillis(nextAlarmInSeconds + 1 + 15)) // wait max 15 sec past the latency
                  .build();
            } else {
               // Without a time schedule, and with no quick recheck taken, no job is left pending.
               return;
            }
         }

         jobScheduler.schedule(info);
      }
   }

   /**
    * Fires 3 to 4 seconds after scheduling; used by both the quick-requeue path and the display
    * check.
    */
   public static final JobInfo quickJobInfo = new JobInfo.Builder(0, jobComponent) //
      .setMinimumLatency(TimeUnit.SECONDS.toMillis(3)) //
      .setOverrideDeadline(TimeUnit.SECONDS.toMillis(3 + 1)) // wait max 1 sec past the latency
      .build();

   /**
    * Reschedules the job after the device has booted.
    */
   public static final class Starter extends BroadcastReceiver {
      @Override
      public void onReceive(final Context context, final Intent intent) {
         final String action = intent.getAction();
         // QUICKBOOT_POWERON is accepted along with BOOT_COMPLETED; a null action is ignored.
         if ((action != null)
            && (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals("android.intent.action.QUICKBOOT_POWERON"))) {
            scheduleJob(new AppHelper(context), false);
         }
      }
   }

   @Override
   public final boolean onStartJob(final JobParameters params) {
      // Each run schedules the next job; returning true keeps this job marked as running, because
      // jobFinished is not called.
      scheduleJob(new AppHelper(this), false);
      return true;
   }

   @Override
   public final boolean onStopJob(final JobParameters params) {
      // Returning true asks the system to reschedule the job when it is stopped early.
      return true;
   }
}
