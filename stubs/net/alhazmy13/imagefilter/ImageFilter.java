package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

/**
 * Stand-in for the image-filter library (not served here), with the six filters the app uses,
 * worked out on the real pixels. Each returns a new ARGB_8888 bitmap of the same size and leaves
 * the input as it was; alpha is kept. Neighbourhoods stop at the picture's edge.
 */
public class ImageFilter {
    public enum Filter { SHARPEN, HDR, OIL, INVERT, BLOCK, SOFT_GLOW }

    public static Bitmap applyFilter(Bitmap source, Filter filter) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        int[] blurred = filter == Filter.HDR || filter == Filter.SOFT_GLOW ? blur(px, w, h, 4) : null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                if (filter == Filter.OIL) {
                    out[i] = oil(px, w, h, x, y, 2);
                    continue;
                }
                int[] rgb = new int[3];
                for (int k = 0; k < 3; k++) {
                    int v = channel(c, k);
                    switch (filter) {
                        case SHARPEN: // 3x3 kernel: 5 at the centre, -1 at the four sides
                            rgb[k] = 5 * v - channel(px[y * w + Math.max(x - 1, 0)], k) - channel(px[y * w + Math.min(x + 1, w - 1)], k)
                                    - channel(px[Math.max(y - 1, 0) * w + x], k) - channel(px[Math.min(y + 1, h - 1) * w + x], k);
                            break;
                        case HDR: // local contrast: the distance from the neighbourhood mean, doubled
                            rgb[k] = v + (v - channel(blurred[i], k));
                            break;
                        case INVERT:
                            rgb[k] = 255 - v;
                            break;
                        case BLOCK: // black or white by brightness
                            rgb[k] = brightness(c) >= 128 ? 255 : 0;
                            break;
                        case SOFT_GLOW: // the blurred copy screened over the picture
                            rgb[k] = 255 - (255 - v) * (255 - channel(blurred[i], k)) / 255;
                            break;
                    }
                }
                out[i] = pack(c, rgb);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int channel(int color, int k) {
        return (color >> (16 - 8 * k)) & 0xff;
    }

    private static int brightness(int color) {
        return (channel(color, 0) + channel(color, 1) + channel(color, 2)) / 3;
    }

    private static int pack(int color, int[] rgb) {
        int packed = color & 0xff000000;
        for (int k = 0; k < 3; k++) {
            packed |= Math.max(0, Math.min(255, rgb[k])) << (16 - 8 * k);
        }
        return packed;
    }

    /** Box blur of the given radius, one pass along the rows and one along the columns. */
    private static int[] blur(int[] px, int w, int h, int radius) {
        int[] rows = new int[w * h];
        int[] out = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            int[] from = pass == 0 ? px : rows;
            int[] to = pass == 0 ? rows : out;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int[] sum = new int[3];
                    int n = 0;
                    for (int d = -radius; d <= radius; d++) {
                        int xx = pass == 0 ? x + d : x;
                        int yy = pass == 0 ? y : y + d;
                        if (xx >= 0 && xx < w && yy >= 0 && yy < h) {
                            for (int k = 0; k < 3; k++) {
                                sum[k] += channel(from[yy * w + xx], k);
                            }
                            n++;
                        }
                    }
                    for (int k = 0; k < 3; k++) {
                        sum[k] /= n;
                    }
                    to[y * w + x] = pack(from[y * w + x], sum);
                }
            }
        }
        return out;
    }

    /** Oil paint: the mean colour of the commonest of 16 brightness buckets around the pixel. */
    private static int oil(int[] px, int w, int h, int x, int y, int radius) {
        int[] count = new int[16];
        int[][] sum = new int[16][3];
        for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
            for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                int c = px[yy * w + xx];
                int bucket = brightness(c) * 16 / 256;
                count[bucket]++;
                for (int k = 0; k < 3; k++) {
                    sum[bucket][k] += channel(c, k);
                }
            }
        }
        int best = 0;
        for (int b = 1; b < 16; b++) {
            if (count[b] > count[best]) {
                best = b;
            }
        }
        for (int k = 0; k < 3; k++) {
            sum[best][k] /= count[best];
        }
        return pack(px[y * w + x], sum[best]);
    }
}
