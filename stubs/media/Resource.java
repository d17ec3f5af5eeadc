// Stand-in for a releasable media resource: counts its releases.
package media;

public class Resource {
    public int releases;

    public void release() {
        releases++;
    }
}
