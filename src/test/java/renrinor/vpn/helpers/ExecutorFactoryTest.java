/*
 * Checks what ExecutorFactory.invoke builds: kind 0 has the same class as
 * Executors.newSingleThreadExecutor, kind 1 is a WorkerExecutor with one maximum thread.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.*;

import java.util.concurrent.*;
import org.junit.Test;

public class ExecutorFactoryTest {
    // kind 0 gives a single-thread executor, others WorkerExecutor(1)
    @Test
    public void kinds() {
        var a = (ExecutorService) new ExecutorFactory(0).invoke();
        var single = Executors.newSingleThreadExecutor();
        var w = (threads.WorkerExecutor) new ExecutorFactory(1).invoke();
        assertSame(single.getClass(), a.getClass());
        assertEquals(1, w.getMaximumPoolSize());
        a.shutdown(); single.shutdown(); w.shutdown();
    }
}
