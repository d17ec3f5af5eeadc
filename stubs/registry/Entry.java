// Stand-in for an observer registry entry.
package registry;

public class Entry {
}
