/*
 * Listens for connections on a fixed loopback TCP port and accepts them on a dedicated background
 * thread. The constructor binds the socket, then starts a thread named "AdbProxy" that runs a
 * TaskRunner holding this server, so the binder client and session scope are set before that
 * thread exists.
 */
package app.elvilio;

import app.auth.TaskRunner;
import app.telemetry.TelemetryLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class AdbProxyServer {
    public static final TelemetryLogger LOG;
    public boolean started;
    public final VBinderClient binderClient;
    public final kotlinx.coroutines.CoroutineScope sessionScope;
    public final ServerSocket serverSocket;
    public final Thread acceptThread;
    public final int localPort;

    static {
        LOG = new TelemetryLogger("AdbProxy");
    }

    public AdbProxyServer(VBinderClient binderClient, kotlinx.coroutines.CoroutineScope sessionScope) throws IOException {
        P5.i_2.e(binderClient, "binderClient");
        P5.i_2.e(sessionScope, "sessionScope");
        this.binderClient = binderClient;
        this.sessionScope = sessionScope;
        // Binds only to the loopback interface on port 55555 with a backlog of 50; if the port is
        // taken, the constructor throws IOException and no thread is started.
        this.serverSocket = new ServerSocket(55555, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new TaskRunner(10, this));
        this.acceptThread = thread;
        thread.setName("AdbProxy");
        thread.start();
        this.localPort = this.serverSocket.getLocalPort();
    }
}
