/*
 * Receives start, end and cancel events of a view animation, with the view itself.
 */
package view.compat;

import android.view.View;

public abstract interface ViewPropertyAnimatorListener {

    void onAnimationStart2(View paramView);

    void onAnimationEnd2(View paramView);

    void onAnimationCancel2(View paramView);

}
