// Stand-in for: the app's native library "nat" behind app.nat.NatGateway, the user-space NAT that takes the
// device's IP packets to the phone's network. A Robolectric shadow doing that work in Java for UDP and TCP over
// IPv4: each flow of the device's datagrams leaves through a real socket on this machine, and what comes back is
// handed to the device as IPv4/UDP packets with their checksums; each TCP connection the device opens is
// answered here (TcpFlow) once a real connection to its destination stands, and carried both ways. Packets to
// the router's address go to this machine's loopback, datagrams to its port 53 to the DNS server the app set.
// A host forward listens on a port of this machine (on loopback only, also where the app asks for every
// interface) and carries each connection to it to the device's port as a TCP connection from the router.
package stubs.nat;

import app.nat.NatGateway;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NatGateway.class)
public class ShadowNatGateway {
    @RealObject private NatGateway real;
    private byte[] router;
    private byte[] peer;
    /** The device's TCP connections, by its end and the far end ("a:port>b:port" as the device sends). */
    private final Map<String, TcpFlow> tcp = new ConcurrentHashMap<>();
    /** Host forwards by host port. */
    private final Map<Integer, java.net.ServerSocket> forwards = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextPort = new java.util.concurrent.atomic.AtomicInteger(40000);
    private volatile byte[] dns;
    private volatile boolean closed;
    private final CountDownLatch stopped = new CountDownLatch(1);
    /** One socket per device flow: source port, destination address and port. */
    private final Map<String, DatagramSocket> flows = new ConcurrentHashMap<>();

    /** The app's addresses are the address bytes read as little-endian ints. */
    private static byte[] bytes(int address) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(address).array();
    }

    /** No library to load and register: this shadow is the library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void e(int mtu, int network, int netmask, int routerIp, int peerIp) {
        router = bytes(routerIp);
        peer = bytes(peerIp);
    }

    /** The native loop: runs until h(); each flow's answers are read on a thread of its own. */
    @Implementation
    protected void d() {
        try {
            stopped.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    protected void h() {
        closed = true;
        for (DatagramSocket socket : flows.values()) socket.close();
        for (TcpFlow flow : tcp.values()) flow.abort();
        for (java.net.ServerSocket server : forwards.values()) {
            try {
                server.close();
            } catch (IOException e) {
                // closed already
            }
        }
        stopped.countDown();
    }

    @Implementation
    public void i(int dnsServer) {
        dns = bytes(dnsServer);
    }

    /** One IP packet from the device. */
    @Implementation
    public void g(byte[] pkt, int offset, int length) throws IOException {
        if (!closed && length >= 40 && (pkt[offset] & 0xf0) == 0x40 && pkt[offset + 9] == 6) tcp(pkt, offset);
        if (closed || length < 28 || (pkt[offset] & 0xf0) != 0x40 || pkt[offset + 9] != 17) return;
        byte[] source = Arrays.copyOfRange(pkt, offset + 12, offset + 16);
        byte[] destination = Arrays.copyOfRange(pkt, offset + 16, offset + 20);
        int udp = offset + (pkt[offset] & 0x0f) * 4;
        int sourcePort = u16(pkt, udp);
        int destinationPort = u16(pkt, udp + 2);
        int udpLength = u16(pkt, udp + 4);
        if (udpLength < 8 || udp + udpLength > offset + length) return;
        InetAddress target = InetAddress.getByAddress(destination);
        if (Arrays.equals(destination, router)) {
            byte[] server = dns;
            target = destinationPort == 53 && server != null ? InetAddress.getByAddress(server) : InetAddress.getLoopbackAddress();
        }
        String key = sourcePort + ">" + target.getHostAddress() + ":" + destinationPort;
        DatagramSocket socket = flows.get(key);
        if (socket == null) {
            socket = new DatagramSocket();
            flows.put(key, socket);
            startReader(socket, destination, destinationPort, source, sourcePort);
        }
        socket.send(new DatagramPacket(pkt, udp + 8, udpLength - 8, target, destinationPort));
    }

    /** Answers to a flow go back to the device as coming from the address and port it sent to. */
    private void startReader(DatagramSocket socket, byte[] from, int fromPort, byte[] to, int toPort) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[65507];
            while (!closed) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(answer);
                } catch (IOException e) {
                    return;
                }
                byte[] packet = udpPacket(from, fromPort, to, toPort, Arrays.copyOf(buffer, answer.getLength()));
                ReflectionHelpers.callInstanceMethod(real, "writePacket", ClassParameter.from(byte[].class, packet));
            }
        }, "Nat flow " + toPort);
        reader.setDaemon(true);
        reader.start();
    }

    /** One TCP segment from the device: to its connection, or a SYN that opens one. */
    private void tcp(byte[] pkt, int offset) {
        TcpFlow.Segment s = TcpFlow.Segment.parse(pkt, offset);
        if (s == null) return;
        String key = key(s.source, s.sourcePort, s.destination, s.destinationPort);
        TcpFlow known = tcp.get(key);
        if (known != null) {
            known.onPacket(pkt, offset);
            return;
        }
        if ((s.flags & (TcpFlow.SYN | TcpFlow.ACK | TcpFlow.RST)) != TcpFlow.SYN) return;
        Thread opener = new Thread(() -> {
            java.net.Socket socket = new java.net.Socket();
            try {
                InetAddress target = Arrays.equals(s.destination, router) ? InetAddress.getLoopbackAddress()
                        : InetAddress.getByAddress(s.destination);
                socket.connect(new java.net.InetSocketAddress(target, s.destinationPort), 5000);
            } catch (IOException e) {
                toDevice(TcpFlow.packet(s.destination, s.destinationPort, s.source, s.sourcePort, 0, s.seq + 1,
                        TcpFlow.RST | TcpFlow.ACK, new byte[0]));
                return;
            }
            TcpFlow flow = TcpFlow.accepting(s, this::toDevice);
            tcp.put(key, flow);
            flow.start();
            carry(flow, key, socket);
        }, "Nat tcp " + s.sourcePort);
        opener.setDaemon(true);
        opener.start();
    }

    /** Carries [flow] to and from [socket] until both are closed. */
    private void carry(TcpFlow flow, String key, java.net.Socket socket) {
        flow.onClosed = () -> {
            tcp.remove(key);
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        };
        try {
            java.io.OutputStream toSocket = new java.io.FilterOutputStream(socket.getOutputStream()) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    socket.shutdownOutput();
                }
            };
            TcpFlow.pump("Nat tcp in", socket.getInputStream(), flow.output(), null);
            TcpFlow.pump("Nat tcp out", flow.input(), toSocket, null);
        } catch (IOException e) {
            flow.abort();
        }
    }

    private void toDevice(byte[] packet) {
        if (!closed) ReflectionHelpers.callInstanceMethod(real, "writePacket", ClassParameter.from(byte[].class, packet));
    }

    private static String key(byte[] from, int fromPort, byte[] to, int toPort) {
        return Arrays.toString(from) + ":" + fromPort + ">" + Arrays.toString(to) + ":" + toPort;
    }

    @Implementation
    protected int j(int guestPort, int requestedHostPort, boolean listenOnAllInterfaces) throws IOException {
        java.net.ServerSocket server = new java.net.ServerSocket(requestedHostPort, 50, InetAddress.getLoopbackAddress());
        int hostPort = server.getLocalPort();
        forwards.put(hostPort, server);
        Thread acceptor = new Thread(() -> {
            while (!closed) {
                java.net.Socket socket;
                try {
                    socket = server.accept();
                } catch (IOException e) {
                    return;
                }
                int port = nextPort.getAndIncrement();
                String key = key(peer, guestPort, router, port);
                TcpFlow flow = TcpFlow.connecting(router, port, peer, guestPort, this::toDevice);
                tcp.put(key, flow);
                flow.start();
                Thread opener = new Thread(() -> {
                    try {
                        if (!flow.awaitEstablished(5000)) throw new IOException("the device did not answer");
                        carry(flow, key, socket);
                    } catch (IOException | InterruptedException e) {
                        tcp.remove(key);
                        try {
                            socket.close();
                        } catch (IOException closing) {
                            // closed already
                        }
                    }
                }, "Nat forward to " + guestPort);
                opener.setDaemon(true);
                opener.start();
            }
        }, "Nat forward " + hostPort);
        acceptor.setDaemon(true);
        acceptor.start();
        return hostPort;
    }

    @Implementation
    protected boolean k(int hostPort, boolean listenOnAllInterfaces) {
        return forwards.containsKey(hostPort);
    }

    /** An IPv4/UDP packet with both checksums. */
    public static byte[] udpPacket(byte[] from, int fromPort, byte[] to, int toPort, byte[] data) {
        byte[] p = new byte[28 + data.length];
        ByteBuffer.wrap(p).put((byte) 0x45).put((byte) 0).putShort((short) p.length).putInt(0x4000)
                .put((byte) 64).put((byte) 17).putShort((short) 0).put(from).put(to)
                .putShort((short) fromPort).putShort((short) toPort).putShort((short) (8 + data.length)).putShort((short) 0)
                .put(data);
        putU16(p, 10, checksum(p, 0, 20, 0));
        int udp = checksum(p, 20, 8 + data.length, sum(p, 12, 8, 17 + 8 + data.length));
        putU16(p, 26, udp == 0 ? 0xffff : udp);
        return p;
    }

    /** The one's-complement sum of 16-bit words, folded, starting from [initial]. */
    private static int sum(byte[] p, int offset, int length, int initial) {
        long sum = initial;
        for (int i = 0; i < length; i += 2) {
            sum += ((p[offset + i] & 0xff) << 8) | (i + 1 < length ? p[offset + i + 1] & 0xff : 0);
        }
        while ((sum >> 16) != 0) sum = (sum & 0xffff) + (sum >> 16);
        return (int) sum;
    }

    /** The Internet checksum of the bytes, from a partial sum [initial]; 0 over bytes holding a right one. */
    public static int checksum(byte[] p, int offset, int length, int initial) {
        return ~sum(p, offset, length, initial) & 0xffff;
    }

    private static int u16(byte[] p, int at) {
        return ((p[at] & 0xff) << 8) | (p[at + 1] & 0xff);
    }

    private static void putU16(byte[] p, int at, int value) {
        p[at] = (byte) (value >> 8);
        p[at + 1] = (byte) value;
    }
}
