package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Stand-in for RenderScript's allocation: a 2D array of ARGB cells, one per pixel, held in memory.
 */
public class Allocation {
    private final Type type;
    private final int[] cells;

    private Allocation(Type type) {
        this.type = type;
        this.cells = new int[type.getX() * type.getY()];
    }

    /** An allocation holding a copy of the bitmap's pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.cells, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    /** An empty allocation of the type's size. */
    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(int[] data) {
        System.arraycopy(data, 0, cells, 0, cells.length);
    }

    public void copyTo(int[] data) {
        System.arraycopy(cells, 0, data, 0, cells.length);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(cells, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    /**
     * Frees nothing in this stub; the real one releases the allocation's memory.
     */
    public void destroy() {
    }
}
