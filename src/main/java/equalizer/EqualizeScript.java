package equalizer;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Histogram equalisation of the luminance, as plain Java over the allocations' cells (in the
 * RenderScript build this class is generated from a script). setBuffers turns each pixel into
 * Y, U, V (each stored as 0..255, U and V moved into 0..1 first) and counts Y in a histogram; run
 * makes the remap table from the running total of the histogram over the pixel count; readBack
 * remaps Y and turns the pixels back into RGB. Alpha is kept.
 */
public class EqualizeScript {
    /**
     * Counts are added by every setBuffers call and nothing here resets them.
     */
    private final int[] histogram = new int[256];
    private final float[] remap = new float[256];
    private int size;

    public EqualizeScript(RenderScript rs) {
    }

    /**
     * Must be the number of pixels counted into the histogram, so the last remap entry comes to 1.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setBuffers(Allocation in, Allocation out) {
        int[] cells = new int[in.getType().getX() * in.getType().getY()];
        in.copyTo(cells);
        for (int i = 0; i < cells.length; i++) {
            int c = cells[i];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            float b = (c & 0xff) / 255f;
            float y = 0.299f * r + 0.587f * g + 0.114f * b;
            // b - y spans -0.886..0.886, so u stays within about ±0.436 and (u + 1) / 2 fits 0..1;
            // v likewise stays within about ±0.615.
            float u = 0.492f * (b - y);
            float v = 0.877f * (r - y);
            histogram[toByte(y)]++;
            // Packed as Y in the red byte, U in green and V in blue.
            cells[i] = (c & 0xff000000) | toByte(y) << 16 | toByte((u + 1) / 2) << 8 | toByte((v + 1) / 2);
        }
        out.copyFrom(cells);
    }

    public void run() {
        int sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += histogram[i];
            // Share of pixels with Y at or below i; e.g. 4 pixels, 1 of them at Y 0, gives
            // remap[0] = 0.25.
            remap[i] = (float) sum / size;
        }
    }

    public void readBack(Allocation yuv, Allocation rgb) {
        int[] cells = new int[yuv.getType().getX() * yuv.getType().getY()];
        yuv.copyTo(cells);
        for (int i = 0; i < cells.length; i++) {
            int c = cells[i];
            // The remapped Y is already on 0..1.
            float y = remap[(c >> 16) & 0xff];
            float u = ((c >> 8) & 0xff) / 255f * 2 - 1;
            float v = (c & 0xff) / 255f * 2 - 1;
            cells[i] = (c & 0xff000000) | toByte(y + 1.14f * v) << 16
                    | toByte(y - 0.395f * u - 0.581f * v) << 8 | toByte(y + 2.033f * u);
        }
        rgb.copyFrom(cells);
    }

    public void destroy() {
    }

    /** A value on 0..1, clamped, as 0..255. */
    private static int toByte(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }
}
