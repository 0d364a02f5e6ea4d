/*
 * Receives the animated view on each update of its animation.
 */
package view.compat;

import android.view.View;

public abstract interface ViewPropertyAnimatorUpdateListener
{
  public abstract void onAnimationUpdate(View paramView);
}
