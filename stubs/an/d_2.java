package an;

/** Stand-in for the watermark library's mode: TILE repeats the text across the whole picture. */
public enum d_2 { TILE }
