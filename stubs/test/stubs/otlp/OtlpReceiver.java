/*
 * Listens over HTTP on the loopback address, takes POSTed OTLP exports on /v1/logs and /v1/traces,
 * splits each body into raw protobuf fields with Field.parse, and turns each log record or span
 * into a Record carrying its resource attributes and scope name, kept in records for tests to
 * query by signal. Unlike an OpenTelemetry collector, it looks at neither Content-Type nor
 * Content-Encoding and reads every body as uncompressed protobuf, so a JSON or gzip export is
 * parsed as protobuf and, when that fails, answered 400; and only the fields named in the
 * decoders' switches are kept.
 */
package stubs.otlp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the OpenTelemetry collector the app exports its logs and traces to (OTLP over HTTP,
 * protobuf bodies on /v1/logs and /v1/traces). It listens on 127.0.0.1 only, decodes each export
 * request (protobuf wire format, the fields of opentelemetry-proto's ExportLogsServiceRequest and
 * ExportTraceServiceRequest that the app sends), prints every decoded record and keeps it for
 * tests, and answers 200 with an empty export response.
 *
 * Run on its own: java -cp target/test-classes stubs.otlp.OtlpReceiver [port]; then start the app
 * with -Delvilio.telemetryUrl=http://127.0.0.1:PORT.
 */
public final class OtlpReceiver implements AutoCloseable {

    /** One decoded log record or span, with its resource and scope. */
    public static final class Record {
        public final String signal;
        public final Map<String, String> resource;
        public final String scope;
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public final Map<String, String> attributes = new LinkedHashMap<>();

        Record(String signal, Map<String, String> resource, String scope) {
            this.signal = signal;
            this.resource = resource;
            this.scope = scope;
        }

        public Object get(String field) {
            return fields.get(field);
        }

        @Override
        public String toString() {
            return signal + " scope=" + scope + " " + fields + " attributes=" + attributes + " resource=" + resource;
        }
    }

    private final HttpServer server;
    public final List<Record> records = new ArrayList<>();
    /** Export requests past this many are answered 503 (an overloaded collector) and not kept. */
    public volatile int acceptLimit = Integer.MAX_VALUE;
    private int accepted;

    public OtlpReceiver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/logs", exchange -> handle(exchange, "log"));
        server.createContext("/v1/traces", exchange -> handle(exchange, "span"));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized List<Record> records(String signal) {
        List<Record> out = new ArrayList<>();
        for (Record record : records) {
            if (record.signal.equals(signal)) out.add(record);
        }
        return out;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, String signal) throws IOException {
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (accepted >= acceptLimit) {
                status = 503;
            } else {
                accepted++;
                List<Record> decoded = decodeRequest(signal, readAll(in));
                synchronized (this) {
                    records.addAll(decoded);
                }
                for (Record record : decoded) System.out.println("OTLP receiver: " + record);
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    // ExportLogsServiceRequest / ExportTraceServiceRequest: 1 = resource_logs / resource_spans;
    // inside: 1 = resource (1 = attributes), 2 = scope_logs / scope_spans (1 = scope, 2 = records).
    static List<Record> decodeRequest(String signal, byte[] body) {
        List<Record> out = new ArrayList<>();
        for (Field resourceGroup : Field.parse(body)) {
            if (resourceGroup.number != 1) continue;
            Map<String, String> resource = new LinkedHashMap<>();
            List<Field> groupFields = Field.parse(resourceGroup.bytes);
            for (Field f : groupFields) {
                if (f.number == 1) {
                    for (Field attribute : Field.parse(f.bytes)) {
                        if (attribute.number == 1) putKeyValue(resource, attribute.bytes);
                    }
                }
            }
            for (Field scopeGroup : groupFields) {
                if (scopeGroup.number != 2) continue;
                String scope = null;
                List<Field> scopeFields = Field.parse(scopeGroup.bytes);
                for (Field f : scopeFields) {
                    if (f.number == 1) scope = stringField(Field.parse(f.bytes), 1);
                }
                for (Field f : scopeFields) {
                    if (f.number != 2) continue;
                    Record record = new Record(signal, resource, scope);
                    if (signal.equals("log")) decodeLog(record, Field.parse(f.bytes));
                    else decodeSpan(record, Field.parse(f.bytes));
                    out.add(record);
                }
            }
        }
        return out;
    }

    // LogRecord: 1 time_unix_nano, 2 severity_number, 3 severity_text, 5 body, 6 attributes,
    // 9 trace_id, 10 span_id, 11 observed_time_unix_nano.
    private static void decodeLog(Record record, List<Field> fields) {
        for (Field f : fields) {
            switch (f.number) {
                case 1: record.fields.put("time", f.value); break;
                case 2: record.fields.put("severity", f.value); break;
                case 3: record.fields.put("severityText", f.string()); break;
                case 5: record.fields.put("body", anyValue(f.bytes)); break;
                case 6: putKeyValue(record.attributes, f.bytes); break;
                case 9: record.fields.put("traceId", hex(f.bytes)); break;
                case 10: record.fields.put("spanId", hex(f.bytes)); break;
                default: break;
            }
        }
    }

    // Span: 1 trace_id, 2 span_id, 4 parent_span_id, 5 name, 6 kind, 7 start, 8 end, 9 attributes.
    private static void decodeSpan(Record record, List<Field> fields) {
        for (Field f : fields) {
            switch (f.number) {
                case 1: record.fields.put("traceId", hex(f.bytes)); break;
                case 2: record.fields.put("spanId", hex(f.bytes)); break;
                case 4: record.fields.put("parentSpanId", hex(f.bytes)); break;
                case 5: record.fields.put("name", f.string()); break;
                case 6: record.fields.put("kind", f.value); break;
                case 7: record.fields.put("start", f.value); break;
                case 8: record.fields.put("end", f.value); break;
                case 9: putKeyValue(record.attributes, f.bytes); break;
                default: break;
            }
        }
    }

    // KeyValue: 1 key, 2 value (AnyValue).
    private static void putKeyValue(Map<String, String> into, byte[] keyValue) {
        List<Field> fields = Field.parse(keyValue);
        String key = stringField(fields, 1);
        for (Field f : fields) {
            // AnyValue's array_value (5) and kvlist_value (6) have no case in anyValue, so such an
            // attribute is stored here as the string "null", where a collector keeps the nested
            // values.
            if (f.number == 2) into.put(key, String.valueOf(anyValue(f.bytes)));
        }
    }

    // AnyValue: 1 string, 2 bool, 3 int, 4 double (fixed64), 7 bytes.
    private static Object anyValue(byte[] bytes) {
        for (Field f : Field.parse(bytes)) {
            switch (f.number) {
                case 1: return f.string();
                case 2: return f.value != 0;
                case 3: return f.value;
                case 4: return Double.longBitsToDouble(f.value);
                case 7: return hex(f.bytes);
                default: break;
            }
        }
        return null;
    }

    private static String stringField(List<Field> fields, int number) {
        for (Field f : fields) {
            if (f.number == number && f.bytes != null) return f.string();
        }
        return null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One field of a protobuf message: varint and fixed values in value, length-delimited in bytes. */
    static final class Field {
        final int number;
        long value;
        byte[] bytes;

        Field(int number) {
            this.number = number;
        }

        String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        static List<Field> parse(byte[] message) {
            List<Field> fields = new ArrayList<>();
            int[] pos = {0};
            while (pos[0] < message.length) {
                long tag = varint(message, pos);
                Field field = new Field((int) (tag >>> 3));
                switch ((int) (tag & 7)) {
                    case 0: field.value = varint(message, pos); break;
                    case 1: field.value = fixed(message, pos, 8); break;
                    case 5: field.value = fixed(message, pos, 4); break;
                    case 2:
                        int length = (int) varint(message, pos);
                        if (length < 0 || pos[0] + length > message.length) throw new IllegalArgumentException("truncated");
                        field.bytes = java.util.Arrays.copyOfRange(message, pos[0], pos[0] + length);
                        pos[0] += length;
                        break;
                    default: throw new IllegalArgumentException("wire type " + (tag & 7));
                }
                fields.add(field);
            }
            return fields;
        }

        private static long varint(byte[] b, int[] pos) {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos[0] >= b.length) throw new IllegalArgumentException("truncated varint");
                int x = b[pos[0]++] & 0xff;
                result |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return result;
            }
            throw new IllegalArgumentException("malformed varint");
        }

        private static long fixed(byte[] b, int[] pos, int size) {
            if (pos[0] + size > b.length) throw new IllegalArgumentException("truncated fixed");
            long result = 0;
            for (int i = 0; i < size; i++) result |= (long) (b[pos[0] + i] & 0xff) << (8 * i);
            pos[0] += size;
            return result;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4318;
        OtlpReceiver receiver = new OtlpReceiver(port);
        System.out.println("OTLP receiver listening on " + receiver.baseUrl());
        Thread.currentThread().join();
    }
}
