package com.quadedex.grayswitch;

import android.app.Application;

import unnamed.StarterThread;

/**
 * The start-up work runs on its own thread, so onCreate returns without waiting for it.
 */
public final class App extends Application {

   @Override
   public final void onCreate() {
      super.onCreate();

      // run start-up work on a background thread as soon as the application process is created
      new StarterThread(this).start();
   }

}
