// Stand-in for: the hosts of the phone's network that the booted device reaches through the phone's router, on
// this machine's loopback: a UDP echo host and a TCP echo host (each answers "echo:" and what it got), and the
// network's DNS server, which the NAT stand-in (ShadowNatGateway) sends the device's port-53 datagrams to while the
// phone's network names none (Robolectric's names none): it answers every A query with 127.0.0.1, the one host here.
// Started by the start command's device steps on first use; they stop with the run.
package stubs.nat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public final class NetworkHosts {
    private NetworkHosts() {}

    private static DatagramSocket udp;
    private static ServerSocket tcp;
    private static DatagramSocket dns;
    /** Why the DNS server could not start (port 53 taken, no right to it); null while it runs. */
    public static volatile String dnsProblem;
    /** The names the DNS server was asked for, in order. */
    public static final java.util.List<String> dnsQueries = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** Starts the hosts (once); returns the UDP and TCP echo ports. */
    public static synchronized int[] start() throws IOException {
        if (udp == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            udp = new DatagramSocket(0, loopback);
            tcp = new ServerSocket(0, 10, loopback);
            daemon("UDP echo host", () -> {
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                udp.receive(packet);
                byte[] answer = concat("echo:".getBytes(), java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            });
            daemon("TCP echo host", () -> {
                Socket socket = tcp.accept();
                new Thread(() -> {
                    try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
                        out.write("echo:".getBytes());
                        in.transferTo(out);
                    } catch (IOException e) {
                        // the device closed the connection
                    }
                }, "TCP echo connection").start();
            });
            try {
                dns = new DatagramSocket(53, loopback);
                daemon("DNS server", () -> {
                    DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                    dns.receive(packet);
                    byte[] answer = answer(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                    if (answer != null) dns.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                });
            } catch (IOException e) {
                dnsProblem = "no DNS server on 127.0.0.1:53 (" + e.getMessage() + ")";
            }
        }
        return new int[] {udp.getLocalPort(), tcp.getLocalPort()};
    }

    interface Round {
        void run() throws IOException;
    }

    private static void daemon(String name, Round round) {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    round.run();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** The answer to a standard query: each A question gets 127.0.0.1; other questions get no record. */
    static byte[] answer(byte[] query) {
        if (query.length < 12) return null;
        ByteBuffer in = ByteBuffer.wrap(query);
        int questions = in.getShort(4) & 0xffff;
        in.position(12);
        StringBuilder name = new StringBuilder();
        int answers = 0;
        java.io.ByteArrayOutputStream records = new java.io.ByteArrayOutputStream();
        for (int q = 0; q < questions; q++) {
            int start = in.position();
            name.setLength(0);
            for (int length = in.get() & 0xff; length > 0; length = in.get() & 0xff) {
                byte[] label = new byte[length];
                in.get(label);
                name.append(name.length() == 0 ? "" : ".").append(new String(label));
            }
            int type = in.getShort() & 0xffff;
            in.getShort();
            dnsQueries.add(name.toString());
            if (type != 1) continue;
            // A pointer to the question's name, type A, class IN, TTL 60, 4 bytes: 127.0.0.1
            records.writeBytes(ByteBuffer.allocate(16).putShort((short) (0xc000 | start)).putShort((short) 1)
                    .putShort((short) 1).putInt(60).putShort((short) 4).put(new byte[] {127, 0, 0, 1}).array());
            answers++;
        }
        byte[] question = java.util.Arrays.copyOfRange(query, 12, in.position());
        return ByteBuffer.allocate(12 + question.length + records.size()).putShort(in.getShort(0))
                .putShort((short) 0x8180).putShort((short) questions).putShort((short) answers).putShort((short) 0)
                .putShort((short) 0).put(question).put(records.toByteArray()).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
