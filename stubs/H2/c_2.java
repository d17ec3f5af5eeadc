// Stand-in for the UI engine: its executor (c) with the messenger, and the plugins registered on it.
package H2;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public final EngineExecutor c = new EngineExecutor();

    public final List<String> plugins = new ArrayList<>();
}
