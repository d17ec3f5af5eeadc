// Stand-in for a Flutter platform-view helper: records the flag of every c call.
package io.flutter.plugin.platform;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public final List<Boolean> cCalls = new ArrayList<>();

    public void c(boolean flag) {
        cCalls.add(flag);
    }
}
