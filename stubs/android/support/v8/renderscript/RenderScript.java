package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the support RenderScript runtime, which doesn't run here. Its allocations are plain
 * pixel arrays, and scripts over them are plain Java (see equalizer.EqualizeScript).
 */
public class RenderScript {
    /**
     * Ignores the context, which the real runtime needs.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
