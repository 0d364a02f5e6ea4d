package jalratix.image.dehaze_enhancer;

import android.graphics.Bitmap;

/**
 * A square convolution kernel with a divisor and an offset. apply gives each pixel's R, G and B
 * the weighted sum of its neighbours, divided by the divisor, plus the offset, clamped to 0..255;
 * alpha is kept. At the border, a neighbour outside the picture takes the nearest edge pixel.
 */
public class KernelFilter {
    public double[][] kernel;
    public double divisor = 1;
    public double offset = 0;

    public KernelFilter(int size) {
        kernel = new double[size][size];
    }

    /**
     * Copies size values from each of the first size rows; a smaller array throws and a larger one
     * is cut.
     */
    public void setKernel(double[][] kernel) {
        for (int i = 0; i < this.kernel.length; i++) {
            System.arraycopy(kernel[i], 0, this.kernel[i], 0, this.kernel.length);
        }
    }

    /**
     * The divisor is left as is, so an all-ones 3x3 kernel sums nine neighbours and needs divisor
     * 9 to average.
     */
    public void fill(int value) {
        for (double[] row : kernel) {
            java.util.Arrays.fill(row, value);
        }
    }

    public static Bitmap apply(Bitmap source, KernelFilter kernel) {
        int w = source.getWidth();
        int h = source.getHeight();
        int size = kernel.kernel.length;
        // An odd size centres the kernel: size 3 reads offsets -1..1.
        int half = size / 2;
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] result = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int ky = 0; ky < size; ky++) {
                    // Clamping repeats the edge row or column instead of reading outside the
                    // picture.
                    int sy = Math.min(h - 1, Math.max(0, y + ky - half));
                    for (int kx = 0; kx < size; kx++) {
                        int sx = Math.min(w - 1, Math.max(0, x + kx - half));
                        int color = pixels[sy * w + sx];
                        double weight = kernel.kernel[ky][kx];
                        r += weight * ((color >> 16) & 0xff);
                        g += weight * ((color >> 8) & 0xff);
                        b += weight * (color & 0xff);
                    }
                }
                result[y * w + x] = (pixels[y * w + x] & 0xff000000)
                        | clamp(r / kernel.divisor + kernel.offset) << 16
                        | clamp(g / kernel.divisor + kernel.offset) << 8
                        | clamp(b / kernel.divisor + kernel.offset);
            }
        }
        return Bitmap.createBitmap(result, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double value) {
        // Rounds before clamping: 255.6 becomes 255 and -3 becomes 0.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
