// Stand-in for a host that keeps releasable resources in an indexed map.
package common;

public class ResourceHost {
    public Object resources;
}
