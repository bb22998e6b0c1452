package app.ui.actions;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.auth.ActivityCallbacks;
import app.camera.GatewaySocketListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * OkHttp's web socket start (OkHttpClient.newWebSocket with RealWebSocket.connect: the socket's random key,
 * the upgrade request's headers and the protocol checks) that R8 inlined into WebChatGatewayClient.openSocket,
 * moved out of it as it stood; openSocket now calls client.newWebSocket. It reaches RealWebSocket's private
 * fields under scrambled names, so it stays out of the build (build/not-compiling.txt).
 */
final class WebChatGatewayClientOkHttp {
    void openSocket(A7.X_2 client, A7.b0_2 request, GatewaySocketListener listener) {
        final A7.X_2 cl = client;
        final A7.b0_2 req = request;
        final GatewaySocketListener lis = listener;
        Random random = new Random();
        long interval = cl.G;
        long size = cl.H;
        N7.g_2 ws = new N7.g_2(D7.f_2.h, req, lis, random, interval, size);
        // The extensions header is set further down, so one already on the request is refused with
        // a ProtocolException.
        if (((A7.F_2) req.j).d("Sec-WebSocket-Extensions") != null) {
            ws.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"), null);
        } else {
            A7.V_2 builder = cl.a();
            builder.e = new ActivityCallbacks(3);
            // Protocol list rules: it needs http/1.1 or h2_prior_knowledge, allows
            // h2_prior_knowledge only on its own, and allows no http/1.0 and no null. Each failure
            // throws IllegalArgumentException after the old socket is already closed.
            List inputProtocols = N7.g_2.w;
            ArrayList protocolsCopy = A5.q_2.d1(inputProtocols);
            A7.Z_2 h2PriorKnowledge = A7.Z_2.H2_PRIOR_KNOWLEDGE;
            if (!protocolsCopy.contains(h2PriorKnowledge) && !protocolsCopy.contains(A7.Z_2.HTTP_1_1)) {
                StringBuilder next = new StringBuilder().append("protocols must contain h2_prior_knowledge or http/1.1: ");
                String message = next.append(protocolsCopy).toString();
                throw new IllegalArgumentException(message.toString());
            } else if (protocolsCopy.contains(h2PriorKnowledge) && protocolsCopy.size() > 1) {
                StringBuilder next = new StringBuilder().append("protocols containing h2_prior_knowledge cannot use other protocols: ");
                String message = next.append(protocolsCopy).toString();
                throw new IllegalArgumentException(message.toString());
            } else if (protocolsCopy.contains(A7.Z_2.HTTP_1_0)) {
                StringBuilder next = new StringBuilder().append("protocols must not contain http/1.0: ");
                String message = next.append(protocolsCopy).toString();
                throw new IllegalArgumentException(message.toString());
            } else if (protocolsCopy.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            } else {
                // SPDY_3 is dropped silently rather than rejected.
                protocolsCopy.remove(A7.Z_2.SPDY_3);
                if (!Intrinsics.areEqual(protocolsCopy, builder.s)) {
                    builder.C = null;
                }
                List unmodifiableList = Collections.unmodifiableList(protocolsCopy);
                builder.s = unmodifiableList;
                A7.X_2 cl2 = new A7.X_2(builder);
                A7.a0 next = req.e();
                // Upgrade handshake headers. 13 is the WebSocket protocol version, and
                // permessage-deflate asks for per-message compression.
                next.P("Upgrade", "websocket");
                next.P("Connection", "Upgrade");
                next.P("Sec-WebSocket-Key", ws.f);
                next.P("Sec-WebSocket-Version", "13");
                next.P("Sec-WebSocket-Extensions", "permessage-deflate");
                A7.b0_2 req2 = next.C();
                ws.g = new E7.j(cl2, req2, true);
                ws.g.e(new A7.x_2(ws, 9, req2));
            }
        }
    }
}
