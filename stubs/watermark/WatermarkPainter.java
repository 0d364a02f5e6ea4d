package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the watermark library's painter (not served here): paint returns a new bitmap,
 * the source with the watermark's text drawn at its angle and repeated over the whole picture
 * (TILE, the only mode).
 */
public class WatermarkPainter {
    public WatermarkPainter(Context context) {
    }

    public Bitmap paint(Watermark watermark) {
        Bitmap result = watermark.source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(watermark.textColor);
        paint.setAlpha(watermark.opacity);
        paint.setTextSize(watermark.textSize);
        paint.setShadowLayer(2f, 2f, 2f, watermark.shadowColor);
        int w = result.getWidth();
        int h = result.getHeight();
        canvas.rotate(watermark.angle, w / 2f, h / 2f);
        // The rotated picture fits inside a square as wide as its diagonal, centred on it.
        float diagonal = (float) Math.hypot(w, h);
        float stepX = paint.measureText(watermark.text) + watermark.textSize;
        float stepY = watermark.textSize * 3f;
        for (float y = (h - diagonal) / 2; y < (h + diagonal) / 2; y += stepY) {
            for (float x = (w - diagonal) / 2; x < (w + diagonal) / 2; x += stepX) {
                canvas.drawText(watermark.text, x, y, paint);
            }
        }
        return result;
    }
}
