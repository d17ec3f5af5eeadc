// Stand-in for an event store class whose constant T the transport context update reads.
package e1;

import V0.b_2;

public final class g {
    public static final b_2 T = new b_2();
}
