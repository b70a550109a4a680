package com.quadedex.android.commons;

import android.app.Activity;
import android.os.Bundle;

/**
 * An empty activity which does nothing but exiting the application.
 */
public final class ExitActivity extends Activity {

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Finishes right away and also removes the task from the recents list.
      finishAndRemoveTask();
   }
}
