/*
 * A request body that encodes a wire message straight into the output stream and reports a fixed
 * length and content type given at construction.
 */
package app.net;

import app.transport.BaseRequestBody;
import app.transport.LocationService;
import app.wire.WireMessage;

import buffers.OutputSink;

import java.io.OutputStream;

public final class StreamingRequestBody extends BaseRequestBody {
   public final WireMessage source;
   public final int length;
   public final LocationService mediaType;

   public StreamingRequestBody(WireMessage source, int length, LocationService mediaType) {
      this.source = source;
      this.length = length;
      this.mediaType = mediaType;
   }

   @Override
   public final long contentLength() {
      // The int is widened to long. The bytes actually written come from encode, not from this
      // value.
      return this.length;
   }

   @Override
   public final LocationService contentType() {
      return this.mediaType;
   }

   @Override
   public final void writeTo(OutputSink sink) {
      // Encodes straight into the sink's stream without building a byte array first.
      OutputStream stream = sink.openStream();
      this.source.encode(stream);
   }
}
