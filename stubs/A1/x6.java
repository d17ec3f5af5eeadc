// Stand-in for the AndroidX window-insets controller: a(light) sets light status bars,
// b(light) light navigation bars.
package A1;

public abstract class x6 {
    public abstract void a(boolean light);

    public abstract void b(boolean light);
}
