/*
 * Shows or hides a view with the system fade animation for the given number of milliseconds. A
 * duration of zero changes the visibility with no animation.
 */
package com.garreza.grid.photo.collage.editor.lib.utils.templates;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewFader {
   public static void fadeIn(Context context, View view, int duration) {
      // A view that is already visible is left alone, so the fade does not restart.
      if (view.getVisibility() == View.VISIBLE) {
         return;
      }

      if (duration != 0) {
         Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
         animation.setDuration((long)duration);
         view.startAnimation(animation);
      }

      view.setVisibility(View.VISIBLE);
   }

   public static void fadeOut(Context context, View view, int duration) {
      // The fade-out plays only if the view is visible. The view always ends INVISIBLE, which
      // keeps its layout space.
      if (duration != 0 && view.getVisibility() == View.VISIBLE) {
         Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
         animation.setDuration((long)duration);
         view.startAnimation(animation);
      }

      view.setVisibility(View.INVISIBLE);
   }
}
