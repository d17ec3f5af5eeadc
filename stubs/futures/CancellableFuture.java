// Stand-in for a listenable future that can be cancelled.
package futures;

import java.util.concurrent.CompletableFuture;

public class CancellableFuture<V> extends CompletableFuture<V> {
}
