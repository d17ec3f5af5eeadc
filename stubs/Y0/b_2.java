// Stand-in for a transport backend context: the backend name and the priority.
package Y0;

import V0.c_2;

public class b_2 {
    public String a;
    public c_2 c;
}
