/*
 * Shares singletons: the provider constructor reference, two TunnelBuilder instances, and a kind-0
 * ExecutorFactory that makes a new single-thread executor on each call.
 */
package renrinor.vpn.helpers;

public abstract class VpnFunctions {

    public static final ContextConstructorRef contextFunction = ContextConstructorRef.CONSTRUCTOR_REF;

    public static final TunnelBuilder primaryLoader = TunnelBuilder.INSTANCE;

    public static final TunnelBuilder secondaryLoader = TunnelBuilder.SECOND_INSTANCE;

    public static final ExecutorFactory executorFactory = new ExecutorFactory(0);

}
