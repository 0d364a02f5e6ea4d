/*
 * Drives a View's platform ViewPropertyAnimator through chainable calls while holding the view
 * only weakly. Each method first fetches the view, does nothing once the view has been collected,
 * and returns this. From API 16 listeners go straight onto the animator. Below that, the caller's
 * listener is kept in a view tag and an AnimatorListenerWrapper is installed instead, which also
 * runs startAction and endAction and switches a saved layerType. Those three fields are the state
 * shared between this object and its wrapper.
 */
package view.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public final class ViewPropertyAnimatorCompat
{
    /**
     * Weak so this object does not keep the view reachable; every method tolerates a cleared
     * reference.
     */
    private WeakReference<View> viewRef;
    Runnable endAction = null;
    /**
     * -1 means no layer type is saved. A value above -1 makes the wrapper put the view on a
     * hardware layer at start and restore this type at the end.
     */
    int layerType = -1;
    Runnable startAction = null;

    ViewPropertyAnimatorCompat(View view)
    {
        this.viewRef = new WeakReference(view);
    }

    /**
     * Adapts the compat listener to the platform AnimatorListenerAdapter, passing the animated
     * view instead of the Animator; a null listener clears any listener on the animator.
     */
    private void setListenerInternal(final View paramView, final ViewPropertyAnimatorListener listener)
    {
        if (listener != null) {
            paramView.animate().setListener(new AnimatorListenerAdapter()
            {
                public void onAnimationCancel(Animator paramAnonymousAnimator)
                {
                    listener.onAnimationCancel2(paramView);
                }

                public void onAnimationEnd(Animator paramAnonymousAnimator)
                {
                    listener.onAnimationEnd2(paramView);
                }

                public void onAnimationStart(Animator paramAnonymousAnimator)
                {
                    listener.onAnimationStart2(paramView);
                }
            });
        }
        else {
            paramView.animate().setListener(null);
        }
    }

    /**
     * Reports 0 when the view is gone.
     */
    public long getDuration2()
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            return localView.animate().getDuration();
        }
        return 0L;
    }

    public ViewPropertyAnimatorCompat alpha2(float paramFloat)
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().alpha(paramFloat);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration2(long paramLong)
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().setDuration(paramLong);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setInterpolator2(Interpolator paramInterpolator)
    {
        View localView = this.viewRef.get();
        if (localView != null)
        {
            localView.animate().setInterpolator(paramInterpolator);
            return this;
        }

        return this;
    }

    /**
     * On API 16 and up a null listener clears the animator's listener. Below 16 the null is stored
     * in the tag and the wrapper still runs its actions without forwarding.
     */
    public ViewPropertyAnimatorCompat setListener2(ViewPropertyAnimatorListener paramViewPropertyAnimatorListener) {
        View localView = this.viewRef.get();
        if (localView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                setListenerInternal(localView, paramViewPropertyAnimatorListener);
            } else {
                // Older platforms keep the caller's listener in a view tag and dispatch through the wrapper
                localView.setTag(2113929216, paramViewPropertyAnimatorListener);
                setListenerInternal(localView, new AnimatorListenerWrapper(this));
            }
        }
        return this;
    }

    /**
     * Takes effect only from API 19; on older platforms the listener is dropped. A null listener
     * clears the animator's update listener.
     */
    public ViewPropertyAnimatorCompat setUpdateListener2(final ViewPropertyAnimatorUpdateListener listener)
    {
        final View localView = this.viewRef.get();
        if (localView != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                Object localObject = null;
                if (listener != null) {
                    localObject = new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                            listener.onAnimationUpdate(localView);
                        }
                    };
                }
                localView.animate().setUpdateListener((ValueAnimator.AnimatorUpdateListener)localObject);
            }
        }
        return this;
    }

    public ViewPropertyAnimatorCompat translationY2(float paramFloat)
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().translationY(paramFloat);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay2(long paramLong) {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().setStartDelay(paramLong);
        }
        return this;
    }

    public void cancel2()
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().cancel();
        }
    }

    /**
     * Starts the pending property animations immediately instead of on the next frame.
     */
    public void start2()
    {
        View localView = this.viewRef.get();
        if (localView != null) {
            localView.animate().start();
        }
    }

    /**
     * Listener installed by setListener2 below API 16. It does the owner's layer and action
     * bookkeeping, then forwards each event to the listener kept in the view tag.
     */
    static class AnimatorListenerWrapper implements ViewPropertyAnimatorListener {
        /**
         * Cleared at start and set after an end is handled.
         */
        boolean started;
        ViewPropertyAnimatorCompat owner;

        AnimatorListenerWrapper(ViewPropertyAnimatorCompat paramViewPropertyAnimatorCompat)
        {
            this.owner = paramViewPropertyAnimatorCompat;
        }

        public void onAnimationCancel2(View view)
        {
            // The tag holds the caller's listener; any other value, or no tag, means nothing is
            // forwarded.
            Object localObject = view.getTag(2113929216);
            if ((localObject instanceof ViewPropertyAnimatorListener)) {
                localObject = (ViewPropertyAnimatorListener)localObject;
            } else {
                localObject = null;
            }
            if (localObject != null) {
                ((ViewPropertyAnimatorListener)localObject).onAnimationCancel2(view);
            }
        }

        public void onAnimationEnd2(View view)
        {
            // Restores the saved layer type and clears it so a later animation does not apply it
            // again.
            if (this.owner.layerType > -1)
            {
                view.setLayerType(this.owner.layerType, null);
                this.owner.layerType = -1;
            }
            // Below API 16 end handling runs at most once per start. Start clears started, the
            // first end runs and sets it, and a second end before the next start is skipped. From
            // API 16 every end is handled.
            if ((Build.VERSION.SDK_INT >= 16) || (!this.started)) {
                if (this.owner.endAction != null)
                {
                    Runnable localRunnable = this.owner.endAction;
                    // endAction is cleared before it runs, so it fires only once even if running
                    // it leads to another end.
                    this.owner.endAction = null;
                    localRunnable.run();
                }
                Object localObject = view.getTag(2113929216);
                if ((localObject instanceof ViewPropertyAnimatorListener)) {
                    localObject = (ViewPropertyAnimatorListener)localObject;
                } else {
                    localObject = null;
                }
                if (localObject != null) {
                    ((ViewPropertyAnimatorListener)localObject).onAnimationEnd2(view);
                }
                this.started = true;
            }
        }

        public void onAnimationStart2(View view) {
            this.started = false;
            if (this.owner.layerType > -1) {
                // With a saved layer type the view draws on a hardware layer during the animation;
                // onAnimationEnd2 puts the saved type back.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            if (this.owner.startAction != null) {
                Runnable localRunnable = this.owner.startAction;
                // Cleared before running, so the start action fires only once.
                this.owner.startAction = null;
                localRunnable.run();
            }
            Object localObject = view.getTag(2113929216);
            if ((localObject instanceof ViewPropertyAnimatorListener)) {
                localObject = (ViewPropertyAnimatorListener)localObject;
            } else {
                localObject = null;
            }
            if (localObject != null) ((ViewPropertyAnimatorListener)localObject).onAnimationStart2(view);
        }
    }
}
