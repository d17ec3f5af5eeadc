// Stands in for the TUN device that android.net.VpnService.Builder asks the system for, under
// Robolectric, where establish() would return null. It records the configuration, and establish()
// hands out one end of a connected Unix socket pair; the other end (the "peer", where the network
// stack of a device would be) is reachable through lastDevice().
package shadows;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.net.InetAddress;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static final List<Device> devices = new ArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    private String session;
    private int mtu;
    private final List<Prefix> addresses = new ArrayList<>();
    private final List<Prefix> routes = new ArrayList<>();
    private final List<InetAddress> dnsServers = new ArrayList<>();
    private final List<String> disallowedApplications = new ArrayList<>();

    /** The device made by the latest establish(), or null when none was made since the last reset. */
    public static synchronized Device lastDevice() {
        return devices.isEmpty() ? null : devices.get(devices.size() - 1);
    }

    // Robolectric calls a @Resetter only for shadows that a ShadowProvider names (those of its own
    // annotation processor), not for shadows listed in robolectric.properties or @Config: a test
    // suite using this one calls reset() itself or registers a ShadowProvider that does.
    @Resetter
    public static synchronized void reset() {
        for (Device device : devices) {
            device.close();
        }
        devices.clear();
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefixLength) {
        addresses.add(new Prefix(address, prefixLength));
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefixLength) {
        routes.add(new Prefix(address, prefixLength));
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        try {
            dnsServers.add(InetAddress.getByName(address));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Bad address: " + address, e);
        }
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName)
            throws PackageManager.NameNotFoundException {
        disallowedApplications.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            Device device = new Device(session, mtu, addresses, routes, dnsServers, disallowedApplications);
            synchronized (ShadowVpnServiceBuilder.class) {
                devices.add(device);
            }
            return device.tunnel;
        } catch (IOException e) {
            throw new IllegalStateException("cannot create the TUN device: " + e.getMessage(), e);
        }
    }

    /** An address with a prefix length, e.g. 10.0.0.2/32. */
    public static final class Prefix {
        public final InetAddress address;
        public final int prefixLength;

        Prefix(InetAddress address, int prefixLength) {
            this.address = address;
            this.prefixLength = prefixLength;
        }

        @Override
        public String toString() {
            return address.getHostAddress() + "/" + prefixLength;
        }
    }

    /**
     * One established TUN device: the configuration it was built with, the tunnel end handed to the
     * VpnService, and the peer end (peerInput(), peerOutput()). Bytes written to the
     * peer are read from the tunnel's descriptor and the other way round. It is a stream socket, so
     * packet boundaries are not kept: a read may return less or more than one written packet when
     * several are in flight.
     */
    public static final class Device {
        private final String session;
        private final int mtu;
        private final List<Prefix> addresses;
        private final List<Prefix> routes;
        private final List<InetAddress> dnsServers;
        private final List<String> disallowedApplications;
        private final SocketChannel peer;
        private final TunnelDescriptor tunnel;
        private final InputStream peerInput;
        private final OutputStream peerOutput;

        Device(String session, int mtu, List<Prefix> addresses, List<Prefix> routes,
                List<InetAddress> dnsServers, List<String> disallowedApplications) throws IOException {
            this.session = session;
            this.mtu = mtu;
            this.addresses = Collections.unmodifiableList(new ArrayList<>(addresses));
            this.routes = Collections.unmodifiableList(new ArrayList<>(routes));
            this.dnsServers = Collections.unmodifiableList(new ArrayList<>(dnsServers));
            this.disallowedApplications =
                    Collections.unmodifiableList(new ArrayList<>(disallowedApplications));
            // A connected pair of Unix stream sockets, made through a listening socket in a fresh
            // directory that is removed again once both ends are connected.
            Path dir = Files.createTempDirectory("tun");
            Path path = dir.resolve("s");
            SocketChannel tunnelChannel;
            try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
                server.bind(UnixDomainSocketAddress.of(path));
                peer = SocketChannel.open(UnixDomainSocketAddress.of(path));
                tunnelChannel = server.accept();
            } finally {
                Files.deleteIfExists(path);
                Files.deleteIfExists(dir);
            }
            tunnel = new TunnelDescriptor(tunnelChannel);
            // Not Channels.newInputStream/newOutputStream: those share one lock per channel, so a
            // blocked read would hold up a write from another thread.
            peerInput = new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    return length == 0 ? 0 : peer.read(ByteBuffer.wrap(buffer, offset, length));
                }
            };
            peerOutput = new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] buffer, int offset, int length) throws IOException {
                    ByteBuffer bytes = ByteBuffer.wrap(buffer, offset, length);
                    while (bytes.hasRemaining()) {
                        peer.write(bytes);
                    }
                }
            };
        }

        public String session() {
            return session;
        }

        public int mtu() {
            return mtu;
        }

        public List<Prefix> addresses() {
            return addresses;
        }

        public List<Prefix> routes() {
            return routes;
        }

        public List<InetAddress> dnsServers() {
            return dnsServers;
        }

        public List<String> disallowedApplications() {
            return disallowedApplications;
        }

        /** True once the tunnel descriptor was closed (by the service, or by reset). */
        public boolean isTunnelClosed() {
            return tunnel.isClosed();
        }

        /** Reads what the tunnel side wrote; -1 once the tunnel side is closed. */
        public InputStream peerInput() {
            return peerInput;
        }

        /** Writes what the tunnel side will read. */
        public OutputStream peerOutput() {
            return peerOutput;
        }

        void close() {
            try {
                peer.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            try {
                tunnel.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /**
     * The tunnel end as a ParcelFileDescriptor over the socket's real descriptor. Robolectric's own
     * ParcelFileDescriptor cannot close such a descriptor: its close() only moves the descriptor away (and fails with InaccessibleObjectException on
     * this JVM unless java.io is opened). So close() is done here. It first shuts
     * the socket down, so that a packet loop blocked in a read of this descriptor gets end of stream
     * (a plain close(2) would leave it blocked) and the peer sees the end, then closes the descriptor.
     */
    private static final class TunnelDescriptor extends ParcelFileDescriptor {
        private final SocketChannel channel;

        TunnelDescriptor(SocketChannel channel) throws IOException {
            super(descriptorOf(channel));
            this.channel = channel;
        }

        boolean isClosed() {
            return !getFileDescriptor().valid();
        }

        @Override
        public void close() throws IOException {
            FileDescriptor fd = getFileDescriptor();
            try {
                if (fd.valid()) {
                    channel.shutdownInput();
                    channel.shutdownOutput();
                }
            } catch (IOException ignored) {
                // the peer may be gone already; the descriptor is closed below anyway
            }
            // Closing through a stream is the JDK's own way: it marks the descriptor invalid, then
            // closes it, and closes the packet loops' streams on it too. The channel closes nothing more.
            new FileInputStream(fd).close();
            channel.close();
            try {
                // Marks the ParcelFileDescriptor itself closed; nothing is left for it to close.
                super.close();
            } catch (InaccessibleObjectException e) {
                // Robolectric's close moves the descriptor by reflection into java.io; without
                // --add-opens java.base/java.io=ALL-UNNAMED it fails, after marking itself closed.
            }
        }

        /**
         * The JDK keeps a socket channel's descriptor in the private field "fd" of its implementation
         * class, whose package java.base does not open; it is read through sun.misc.Unsafe (module
         * jdk.unsupported), so that no --add-opens is needed.
         */
        private static FileDescriptor descriptorOf(SocketChannel channel) throws IOException {
            try {
                return (FileDescriptor) unsafeGet(channel, channel.getClass().getDeclaredField("fd"));
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot reach the socket's file descriptor", e);
            }
        }

        private static Object unsafeGet(Object target, Field field) throws ReflectiveOperationException {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset =
                    (long) unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
            return unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, target, offset);
        }
    }
}
