package com.quadedex.grayswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Test
   public void appAndMainActivityStart() {
      assertTrue(RuntimeEnvironment.getApplication() instanceof App);
      final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      assertEquals("Grayscale 1.0", activity.titleView.getText().toString());
      final ViewPager pager = activity.findViewById(R.id.view_pager);
      assertEquals(3, pager.getAdapter().getCount());
   }
}
