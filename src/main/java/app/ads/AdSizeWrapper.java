package app.ads;

import com.google.android.gms.ads.AdSize;

/**
 * Simple wrapper around {@link AdSize} which allows the static definition of common ad sizes.
 */
@Deprecated
public final class AdSizeWrapper {
    /**
     * Every accessor, equals, hashCode and toString delegates to this instance, so wrappers are
     * equal exactly when their AdSize values are.
     */
    private final AdSize adSize;

    // The string argument is accepted but not stored.
    private AdSizeWrapper(int width, int height, String unused) {
        // Width and height pass unchanged to AdSize, including the negative pair used by
        // fullWidthAuto.
        this(new AdSize(width, height));
    }

    /**
     * A null here is stored and fails only when a delegating method later dereferences it.
     */
    public AdSizeWrapper(AdSize adSize) {
        this.adSize = adSize;
    }

    public final int getHeight() {
        return adSize.getHeight();
    }

    public final int getWidth() {
        return adSize.getWidth();
    }

    @Override
    public final boolean equals(Object o) {
        // Null fails this test and yields false.
        if (!(o instanceof AdSizeWrapper)) {
            return false;
        } else {
            AdSizeWrapper other = (AdSizeWrapper) o;
            return adSize.equals(other.adSize);
        }
    }

    @Override
    public final int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public final String toString() {
        return adSize.toString();
    }

    /**
     * These constants are built once at class initialization; the differing trailing strings have
     * no effect on the resulting sizes.
     */
    public static final AdSizeWrapper fullWidthAuto = new AdSizeWrapper(-1, -2, "mb");
    public static final AdSizeWrapper banner = new AdSizeWrapper(320, 50, "mb");
    public static final AdSizeWrapper mediumRectangle = new AdSizeWrapper(300, 250, "as");
    public static final AdSizeWrapper fullBanner = new AdSizeWrapper(468, 60, "as");
    public static final AdSizeWrapper leaderboard = new AdSizeWrapper(728, 90, "as");
    public static final AdSizeWrapper wideSkyscraper = new AdSizeWrapper(160, 600, "as");
}
