package app.assets.secure.core.util;

/** A size on the screen, in pixels. */
public class AdItem {
    private final int width;
    private final int height;

    public AdItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
