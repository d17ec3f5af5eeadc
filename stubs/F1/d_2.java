// Stand-in for a task failure listener.
package F1;

public interface d_2 {
    void l(Exception exc);
}
