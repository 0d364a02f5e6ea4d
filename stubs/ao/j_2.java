package ao;

/** Stand-in for the tutorial library's sequence config: the delay before each step, in ms. */
public class j_2 {
    long delay;

    public j_2() {
    }

    public void a(long delay) {
        this.delay = delay;
    }
}
