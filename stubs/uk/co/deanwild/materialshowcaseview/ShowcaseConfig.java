package uk.co.deanwild.materialshowcaseview;

/** Stand-in for the tutorial library's sequence config: the delay before each step, in ms. */
public class ShowcaseConfig {
    long delay;

    public ShowcaseConfig() {
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
