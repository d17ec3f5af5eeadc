// Stand-in for the generated plugin registrant. This host has no plugins of its own beyond the
// app's channel, so it records on the engine that registration ran.
package A1;

import H2.c_2;

public final class t1 {
    public static void a(c_2 engine) {
        engine.plugins.add("GeneratedPluginRegistrant");
    }
}
