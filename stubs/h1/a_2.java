// Stand-in for the priority mapping: the int value a transport priority is stored as.
package h1;

import V0.c_2;

public final class a_2 {
    public static int a(c_2 priority) {
        switch (priority) {
            case DEFAULT:
                return 0;
            case VERY_LOW:
                return 1;
            case HIGHEST:
                return 2;
            default:
                throw new IllegalArgumentException("Unknown priority " + priority);
        }
    }
}
