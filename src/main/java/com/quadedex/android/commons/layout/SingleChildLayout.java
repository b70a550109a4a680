/*
 * Hosts at most one child view and gives it the whole container. addView rejects a second child,
 * and measurement passes the parent's specs straight to the child. Layout then places the child at
 * the top-left corner, sized to fill the container.
 */
package com.quadedex.android.commons.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple layout which only allows a single child.
 */
public class SingleChildLayout extends ViewGroup {

   public SingleChildLayout(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final void addView(final View child, final int index, final LayoutParams params) {
      // A second child throws, which keeps getChildAt(0) the only view that onMeasure and onLayout
      // need to handle.
      if (getChildCount() > 0) {
         throw new IllegalStateException("Only one child is allowed!");
      }
      super.addView(child, index, params);
   }

   @Override
   public final LayoutParams generateDefaultLayoutParams() {
      return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
   }

   @Override
   public CharSequence getAccessibilityClassName() {
      return getClass().getName();
   }

   @Override
   public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
      if (getChildCount() == 0) return;
      // Coordinates are relative to this view, so the child spans width r - l and height b - t
      // from the origin.
      getChildAt(0).layout(0, 0, r - l, b - t);
   }

   @Override
   public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (getChildCount() == 0) return;
      getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public final boolean shouldDelayChildPressedState() {
      return false;
   }

}
