package watermark;

/** Stand-in for the watermark library's mode: TILE repeats the text across the whole picture. */
public enum WatermarkMode { TILE }
