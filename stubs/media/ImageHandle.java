// Stand-in for an image proxy that can be closed.
package media;

public class ImageHandle {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
