package com.quadedex.android.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView which measures its height with an AT_MOST spec so that it only takes the height of its content.
 */
public final class AutoHeightListView extends ListView {

   public AutoHeightListView(final Context ctx, final AttributeSet attrs) {
      super(ctx, attrs);
   }

   @Override
   public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
      // The parent's height spec is ignored. MAX_VALUE >> 2 keeps the size within the 30 bits a
      // MeasureSpec has for size.
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
   }

}
