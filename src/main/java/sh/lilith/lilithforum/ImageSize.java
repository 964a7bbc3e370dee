/*
 * A plain width and height pair. Coming from getImageInfo, -1 means the bounds could not be
 * decoded and 0 means the stream never opened.
 */
package sh.lilith.lilithforum;

/**
 * Pixel size of an image, read from its bounds.
 */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
