package android.support.v8.renderscript;

/** Stand-in for RenderScript's allocation type: its size. */
public class Type {
    private final int x;
    private final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
