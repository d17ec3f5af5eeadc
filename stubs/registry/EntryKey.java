// Stand-in for the key an observer registry entry is stored under.
package registry;

public class EntryKey {
}
