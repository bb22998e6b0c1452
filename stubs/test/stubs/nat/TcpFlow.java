// Part of the stand-ins for the device's network (stubs.nat, stubs.elvilio): one TCP connection carried as
// IPv4/TCP packets, the far end's packets handed in by onPacket and this end's sent through an Out. Both the
// NAT stand-in (ShadowNatGateway) and the stand-in device's IP stack (stubs.elvilio.DeviceIp) keep their
// connections with it. It is the small part of TCP the stand-ins' links need: the handshake, data in segments
// with their sequence numbers (segments that arrive out of order are held until the gap is filled), FIN and
// RST. The links between the two ends are queues that lose nothing, so it retransmits nothing and keeps no
// window; checksums are written and checked.
package stubs.nat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TcpFlow {
    public interface Out {
        void send(byte[] packet);
    }

    public static final int FIN = 1, SYN = 2, RST = 4, PSH = 8, ACK = 16;
    private static final int SEGMENT = 1400;
    private static final byte[] END = new byte[0];

    public final byte[] local;
    public final byte[] remote;
    public final int localPort;
    public final int remotePort;
    private final Out out;
    private long sendNext;
    private long receiveNext;
    private final TreeMap<Long, byte[]> early = new TreeMap<>();
    private Long finAt;
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final CountDownLatch established = new CountDownLatch(1);
    private volatile boolean reset;
    private boolean finSent;
    private boolean finReceived;
    /** Runs once both ends have closed (or the flow was reset), so its owner can forget it. */
    public volatile Runnable onClosed;

    private TcpFlow(byte[] local, int localPort, byte[] remote, int remotePort, Out out) {
        this.local = local;
        this.localPort = localPort;
        this.remote = remote;
        this.remotePort = remotePort;
        this.out = out;
        // Starts low enough that no test wraps the 32-bit sequence numbers.
        this.sendNext = new java.util.Random().nextInt(1 << 30);
    }

    /** A connection this end opens: [start] sends the SYN, [awaitEstablished] waits for the answer. */
    public static TcpFlow connecting(byte[] local, int localPort, byte[] remote, int remotePort, Out out) {
        return new TcpFlow(local, localPort, remote, remotePort, out);
    }

    /** A connection the far end opens with the SYN [syn] (addressed to this end): [start] answers SYN+ACK. */
    public static TcpFlow accepting(Segment syn, Out out) {
        TcpFlow flow = new TcpFlow(syn.destination, syn.destinationPort, syn.source, syn.sourcePort, out);
        flow.receiveNext = syn.seq + 1;
        return flow;
    }

    /** Sends the SYN, or the SYN+ACK of an accepted connection; its owner has filed it to get the answer first. */
    public synchronized void start() {
        send(receiveNext == 0 ? SYN : SYN | ACK, sendNext, receiveNext, new byte[0]);
        sendNext++;
    }

    public boolean awaitEstablished(long millis) throws InterruptedException {
        return established.await(millis, TimeUnit.MILLISECONDS) && !reset;
    }

    /** One packet of this connection from the far end. */
    public synchronized void onPacket(byte[] packet, int offset) {
        Segment s = Segment.parse(packet, offset);
        if (s == null) return;
        if ((s.flags & RST) != 0) {
            reset = true;
            established.countDown();
            received.add(END);
            closed();
            return;
        }
        if ((s.flags & SYN) != 0) {
            if ((s.flags & ACK) != 0 && established.getCount() > 0) {
                receiveNext = s.seq + 1;
                send(ACK, sendNext, receiveNext, new byte[0]);
                established.countDown();
            }
            return;
        }
        if ((s.flags & ACK) != 0) established.countDown();
        if (s.data.length == 0 && (s.flags & FIN) == 0) return;
        if (s.data.length > 0 && s.seq + s.data.length > receiveNext) early.put(s.seq, s.data);
        if ((s.flags & FIN) != 0) finAt = s.seq + s.data.length;
        for (Map.Entry<Long, byte[]> next = early.firstEntry(); next != null && next.getKey() <= receiveNext;
                next = early.firstEntry()) {
            early.pollFirstEntry();
            long end = next.getKey() + next.getValue().length;
            if (end <= receiveNext) continue;
            received.add(Arrays.copyOfRange(next.getValue(), (int) (receiveNext - next.getKey()), next.getValue().length));
            receiveNext = end;
        }
        if (finAt != null && receiveNext == finAt && !finReceived) {
            finReceived = true;
            receiveNext++;
            received.add(END);
            if (finSent) closed();
        }
        send(ACK, sendNext, receiveNext, new byte[0]);
    }

    /** Sends [data] in segments. */
    public synchronized void write(byte[] data, int offset, int length) throws IOException {
        if (reset) throw new IOException("connection reset");
        if (finSent) throw new IOException("connection closed");
        for (int at = offset; at < offset + length; at += SEGMENT) {
            byte[] part = Arrays.copyOfRange(data, at, Math.min(offset + length, at + SEGMENT));
            send(ACK | PSH, sendNext, receiveNext, part);
            sendNext += part.length;
        }
    }

    /** Closes this end's side (FIN); the far end may still send until it closes its own. */
    public synchronized void close() {
        if (finSent || reset) return;
        finSent = true;
        send(FIN | ACK, sendNext, receiveNext, new byte[0]);
        sendNext++;
        if (finReceived) closed();
    }

    /** Aborts the connection (RST). */
    public synchronized void abort() {
        if (reset) return;
        reset = true;
        send(RST | ACK, sendNext, receiveNext, new byte[0]);
        received.add(END);
        closed();
    }

    private void closed() {
        Runnable r = onClosed;
        onClosed = null;
        if (r != null) r.run();
    }

    /** What the far end sent, in order; ends at its FIN (or a reset). */
    public InputStream input() {
        return new InputStream() {
            private byte[] current = new byte[0];
            private int at;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                while (current != END && at == current.length) {
                    try {
                        current = received.take();
                    } catch (InterruptedException e) {
                        throw new java.io.InterruptedIOException();
                    }
                    at = 0;
                }
                if (current == END) {
                    received.add(END);
                    return -1;
                }
                int n = Math.min(len, current.length - at);
                System.arraycopy(current, at, b, off, n);
                at += n;
                return n;
            }
        };
    }

    public OutputStream output() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                TcpFlow.this.write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                TcpFlow.this.write(b, off, len);
            }

            @Override
            public void close() {
                TcpFlow.this.close();
            }
        };
    }

    private void send(int flags, long seq, long ack, byte[] data) {
        out.send(packet(local, localPort, remote, remotePort, seq, ack, flags, data));
    }

    /** Copies what [in] gives into [out] until it ends, then closes [out]; on a thread of its own. */
    public static void pump(String name, InputStream in, OutputStream out, Runnable onEnd) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[16384];
            try {
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the other side is gone
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    // closed already
                }
                if (onEnd != null) onEnd.run();
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    /** An IPv4/TCP packet with both checksums. */
    public static byte[] packet(byte[] from, int fromPort, byte[] to, int toPort, long seq, long ack, int flags, byte[] data) {
        byte[] p = new byte[40 + data.length];
        ByteBuffer.wrap(p).put((byte) 0x45).put((byte) 0).putShort((short) p.length).putInt(0x4000)
                .put((byte) 64).put((byte) 6).putShort((short) 0).put(from).put(to)
                .putShort((short) fromPort).putShort((short) toPort).putInt((int) seq).putInt((int) ack)
                .put((byte) 0x50).put((byte) flags).putShort((short) 65535).putShort((short) 0).putShort((short) 0)
                .put(data);
        int ip = ShadowNatGateway.checksum(p, 0, 20, 0);
        p[10] = (byte) (ip >> 8);
        p[11] = (byte) ip;
        int tcp = ShadowNatGateway.checksum(p, 20, 20 + data.length, pseudoSum(p, 20 + data.length));
        p[36] = (byte) (tcp >> 8);
        p[37] = (byte) tcp;
        return p;
    }

    private static int pseudoSum(byte[] p, int tcpLength) {
        int sum = 6 + tcpLength;
        for (int i = 12; i < 20; i += 2) sum += ((p[i] & 0xff) << 8) | (p[i + 1] & 0xff);
        return sum;
    }

    /** One TCP segment as read from an IPv4 packet. */
    public static final class Segment {
        public byte[] source;
        public byte[] destination;
        public int sourcePort;
        public int destinationPort;
        public long seq;
        public int flags;
        public byte[] data;

        /** The segment of the packet at [offset]; null when it is not IPv4/TCP or its checksums are wrong. */
        public static Segment parse(byte[] p, int offset) {
            if ((p[offset] & 0xf0) != 0x40 || p[offset + 9] != 6) return null;
            int total = ((p[offset + 2] & 0xff) << 8) | (p[offset + 3] & 0xff);
            byte[] packet = Arrays.copyOfRange(p, offset, offset + total);
            int header = (packet[0] & 0x0f) * 4;
            if (header != 20 || ShadowNatGateway.checksum(packet, 0, 20, 0) != 0
                    || ShadowNatGateway.checksum(packet, 20, total - 20, pseudoSum(packet, total - 20)) != 0) {
                return null;
            }
            ByteBuffer b = ByteBuffer.wrap(packet);
            Segment s = new Segment();
            s.source = Arrays.copyOfRange(packet, 12, 16);
            s.destination = Arrays.copyOfRange(packet, 16, 20);
            b.position(20);
            s.sourcePort = b.getShort() & 0xffff;
            s.destinationPort = b.getShort() & 0xffff;
            s.seq = b.getInt() & 0xffffffffL;
            b.getInt();
            int dataOffset = ((b.get() & 0xff) >> 4) * 4;
            s.flags = b.get() & 0xff;
            s.data = Arrays.copyOfRange(packet, 20 + dataOffset, total);
            return s;
        }
    }
}
