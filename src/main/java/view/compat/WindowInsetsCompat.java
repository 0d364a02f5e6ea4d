/*
 * Wraps a platform WindowInsets, held as Object and cast only behind SDK checks. Each accessor
 * returns a neutral value on older platforms: 0 for insets below API 20 and false for isConsumed
 * below API 21. wrap and unwrap convert to and from the platform object, mapping null to null.
 * Equality and hash code defer to the wrapped object.
 */
package view.compat;

import android.os.Build;
import android.view.WindowInsets;

public class WindowInsetsCompat
{
    private final Object windowInsets;

    private WindowInsetsCompat(Object paramObject)
    {
        this.windowInsets = paramObject;
    }

    /**
     * Gives back the platform object for framework calls; null in gives null out.
     */
    static Object unwrap(WindowInsetsCompat paramWindowInsetsCompat)
    {
        return paramWindowInsetsCompat == null ? null : paramWindowInsetsCompat.windowInsets;
    }

    static WindowInsetsCompat wrap(Object paramObject)
    {
        return paramObject == null ? null : new WindowInsetsCompat(paramObject);
    }

    public int getSystemWindowInsetLeft2()
    {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.windowInsets).getSystemWindowInsetLeft();
        }
        return 0;
    }

    /**
     * Returns a new wrapper around the replaced insets and leaves this one unchanged. Below API 20
     * it returns null, so callers must handle null.
     */
    public WindowInsetsCompat replaceSystemWindowInsets2(int left, int top, int right, int bottom)
    {
        WindowInsetsCompat localWindowInsetsCompat = null;
        if (Build.VERSION.SDK_INT >= 20) {
            localWindowInsetsCompat = new WindowInsetsCompat(((WindowInsets)this.windowInsets).replaceSystemWindowInsets(left, top, right, bottom));
        }
        return localWindowInsetsCompat;
    }

    public int getSystemWindowInsetTop2()
    {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.windowInsets).getSystemWindowInsetTop();
        }
        return 0;
    }

    public int getSystemWindowInsetRight2()
    {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.windowInsets).getSystemWindowInsetRight();
        }
        return 0;
    }

    public int getSystemWindowInsetBottom2()
    {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.windowInsets).getSystemWindowInsetBottom();
        }
        return 0;
    }

    public boolean isConsumed2()
    {
        if (Build.VERSION.SDK_INT >= 21) {
            return ((WindowInsets)this.windowInsets).isConsumed();
        }
        return false;
    }

    /**
     * Two wrappers are equal when both hold null or their wrapped insets are equal. hashCode
     * follows the same rule, giving 0 for null.
     */
    public boolean equals(Object paramObject)
    {
        if (this == paramObject) {
            return true;
        }
        if ((paramObject == null) || (getClass() != paramObject.getClass())) {
            return false;
        }
        WindowInsetsCompat localWindowInsetsCompat = (WindowInsetsCompat)paramObject;
        if (this.windowInsets == null) {
            return localWindowInsetsCompat.windowInsets == null;
        }
        return this.windowInsets.equals(localWindowInsetsCompat.windowInsets);
    }

    public int hashCode()
    {
        return this.windowInsets == null ? 0 : this.windowInsets.hashCode();
    }
}
