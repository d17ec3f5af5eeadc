/*
 * Supplies a new executor on each invoke: kind 0 gives a single-thread executor, and every other
 * kind gives a WorkerExecutor built with 1.
 */
package renrinor.vpn.helpers;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.Executors;

import threads.WorkerExecutor;

public final class ExecutorFactory implements Function0 {
    public final int kind;

    public ExecutorFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return Executors.newSingleThreadExecutor();
            default: return new WorkerExecutor(1);
        }
    }
}
