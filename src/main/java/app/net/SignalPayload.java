/*
 * Pairs a transport request with its reply and carries a mutable payload byte array, which starts
 * null.
 */
package app.net;

import app.transport.TransportReply;
import app.transport.TransportRequest;

public final class SignalPayload {
   public byte[] payload;
   public final TransportRequest request;
   public final TransportReply reply;

   public SignalPayload(TransportRequest request, TransportReply reply) {
      this.request = request;
      this.reply = reply;
   }
}
