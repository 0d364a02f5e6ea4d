package watermark;

import android.graphics.Bitmap;

/**
 * Stand-in for the watermark library's watermark (not served here), made by its Builder: the
 * picture, the text, the mode, the opacity 0..255, the angle in degrees, the text colour, the
 * colour of the text's shadow and the text size in pixels.
 */
public class Watermark {
    Bitmap source;
    String text;
    WatermarkMode mode;
    int opacity = 255;
    float angle;
    int textColor;
    int shadowColor;
    int textSize = 40;

    public static class Builder {
        private final Watermark watermark = new Watermark();

        public Builder setSource(Bitmap source) {
            watermark.source = source;
            return this;
        }

        public Builder setText(String text) {
            watermark.text = text;
            return this;
        }

        public Builder setMode(WatermarkMode mode) {
            watermark.mode = mode;
            return this;
        }

        public Builder setOpacity(int opacity) {
            watermark.opacity = opacity;
            return this;
        }

        public Builder setAngle(float angle) {
            watermark.angle = angle;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            watermark.shadowColor = shadowColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            watermark.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            watermark.textSize = textSize;
            return this;
        }

        public Watermark build() {
            return watermark;
        }
    }
}
