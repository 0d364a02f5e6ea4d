package an;

import android.graphics.Bitmap;

/**
 * Stand-in for the watermark library's watermark (not served here), made by its builder a_2.
 * Reading of the builder's unnamed members: a(Bitmap) source, a(String) text, a(d_2) mode,
 * d(int) opacity 0..255, a(float) angle in degrees, b(int) text colour, c(int) the colour of the
 * text's shadow, a(int) text size in pixels, a() builds.
 */
public class c_2 {
    Bitmap source;
    String text;
    d_2 mode;
    int opacity = 255;
    float angle;
    int textColor;
    int shadowColor;
    int textSize = 40;

    public static class a_2 {
        private final c_2 watermark = new c_2();

        public a_2 a(Bitmap source) {
            watermark.source = source;
            return this;
        }

        public a_2 a(String text) {
            watermark.text = text;
            return this;
        }

        public a_2 a(d_2 mode) {
            watermark.mode = mode;
            return this;
        }

        public a_2 d(int opacity) {
            watermark.opacity = opacity;
            return this;
        }

        public a_2 a(float angle) {
            watermark.angle = angle;
            return this;
        }

        public a_2 c(int shadowColor) {
            watermark.shadowColor = shadowColor;
            return this;
        }

        public a_2 b(int textColor) {
            watermark.textColor = textColor;
            return this;
        }

        public a_2 a(int textSize) {
            watermark.textSize = textSize;
            return this;
        }

        public c_2 a() {
            return watermark;
        }
    }
}
