package app.cloud;

import kotlin.jvm.internal.Intrinsics;
import A5.A_2;
import A5.q_2;
import A5.y_2;

import A7.D_2;
import A7.F_2;
import A7.H_2;
import A7.J_2;
import A7.K_2;
import A7.M;
import A7.O_2;
import A7.a0;
import A7.b0_2;
import A7.f0_2;
import A7.g0_2;
import A7.h0_2;
import A7.j0_2;
import A7.l0_2;

import O7.I_2;
import O7.j;
import O7.v_2;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * mode selects one of two unrelated behaviours. dependency holds a SecretKeySpec in mode 0 or the
 * cookie jar in mode 1, and each constructor sets both together.
 */
public final class RequestSigningInterceptor implements M {
    // 0: signs requests with an HMAC key, 1: adds the standard bridge headers and cookies
    public final int mode;
    public final Object dependency;

    public RequestSigningInterceptor(String apiSecret) {
        mode = 0;
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        // The secret's UTF-8 bytes are the HMAC-SHA256 key. An empty secret gives an empty array,
        // which SecretKeySpec rejects with IllegalArgumentException.
        byte[] secretBytes = apiSecret.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(secretBytes, "getBytes(...)");
        dependency = new SecretKeySpec(secretBytes, "HmacSHA256");
    }

    @Override
    public final h0_2 intercept(K_2 chain) {
        try {
            switch (mode) {
                case 0:
                    {
                        F7.g_2 realChain = (F7.g_2) chain;
                        b0_2 request = realChain.e;
                        String method = (String) request.i;
                        // Only GET and POST are signed. Every other method goes out unchanged.
                        boolean isGet = Intrinsics.areEqual(method, "GET");
                        SecretKeySpec secretKey = (SecretKeySpec) this.dependency;
                        h0_2 response;
                        if (isGet) {
                            J_2 url = (J_2) request.h;
                            List namesAndValues = url.g;
                            Set queryNames;
                            if (namesAndValues == null) {
                                queryNames = A_2.g;
                            } else {
                                LinkedHashSet names = new LinkedHashSet<>();
                                // every even index holds a query parameter name
                                T5.b_2 progression = V4.a.V(V4.a.X(0, namesAndValues.size()), 2);
                                int index = progression.g;
                                int last = progression.h;
                                int step = progression.i;
                                // The loop runs only when the range is non-empty, so a URL without
                                // query parameters adds no names.
                                if (step > 0 && index <= last || step < 0 && last <= index) {
                                    while (true) {
                                        Object name = namesAndValues.get(index);
                                        Intrinsics.checkNotNull(name);
                                        names.add(name);
                                        if (index == last) {
                                            break;
                                        }
                                        index += step;
                                    }
                                }
                                // The set keeps one entry per name even when a parameter repeats.
                                // All of its values are gathered later.
                                queryNames = Collections.unmodifiableSet(names);
                                Intrinsics.checkNotNullExpressionValue(queryNames, "unmodifiableSet(result)");
                            }
                            Set keys = q_2.f1(queryNames);
                            // This is whole seconds, truncated: 12_345_678 ms gives "12345".
                            String requestTime = String.valueOf(new Date().getTime() / 1000);
                            // Because keys is a set, an existing query name requestTime is listed
                            // once and is always signed with this fresh time, never its own value.
                            keys.add("requestTime");
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String key : (List<String>) q_2.X0(keys)) {
                                if (Intrinsics.areEqual(key, "requestTime")) {
                                    stringBuilder.append("requestTime=" + requestTime + "&");
                                    continue;
                                }
                                Intrinsics.checkNotNullParameter(key, "name");
                                List pairs = url.g;
                                Iterable values;
                                if (pairs == null) {
                                    values = y_2.g;
                                } else {
                                    ArrayList matches = new ArrayList<>();
                                    T5.b_2 progression = V4.a.V(V4.a.X(0, pairs.size()), 2);
                                    int index = progression.g;
                                    int last = progression.h;
                                    int step = progression.i;
                                    if (step > 0 && index <= last || step < 0 && last <= index) {
                                        while (true) {
                                            if (key.equals(pairs.get(index))) {
                                                // A value sits right after its name, so a repeated
                                                // name adds one pair per value, for example
                                                // a=1&a=2&.
                                                matches.add(pairs.get(index + 1));
                                            }
                                            if (index == last) {
                                                break;
                                            }
                                            index += step;
                                        }
                                    }
                                    values = Collections.unmodifiableList(matches);
                                    Intrinsics.checkNotNullExpressionValue(values, "unmodifiableList(result)");
                                }
                                for (String value : (Iterable<String>) values) {
                                    // Empty values are not part of the signed text.
                                    if (value != null && value.length() == 0) {
                                        continue;
                                    }
                                    stringBuilder.append(key);
                                    stringBuilder.append("=");
                                    stringBuilder.append(value);
                                    stringBuilder.append("&");
                                }
                            }
                            String queryString = stringBuilder.toString();
                            Intrinsics.checkNotNullExpressionValue(queryString, "toString(...)");
                            // drop the trailing '&'
                            int lastIndex = queryString.length() - 1;
                            // Every key list contains requestTime, so the text always ends with
                            // '&' and lastIndex is never negative. For example,
                            // "a=1&requestTime=12345&" becomes "a=1&requestTime=12345".
                            String signedText = e7.q_2.Z0(lastIndex < 0 ? 0 : lastIndex, queryString);
                            // A Mac holds state between update and doFinal, so a fresh one per
                            // call keeps concurrent requests apart.
                            Mac mac = Mac.getInstance("HmacSHA256");
                            mac.init(secretKey);
                            Charset charset = StandardCharsets.UTF_8;
                            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                            byte[] signedBytes = signedText.getBytes(charset);
                            Intrinsics.checkNotNullExpressionValue(signedBytes, "getBytes(...)");
                            byte[] signatureBytes = mac.doFinal(signedBytes);
                            Intrinsics.checkNotNull(signatureBytes);
                            String signature = e7.d_2.k(signatureBytes);
                            H_2 urlBuilder = url.f();
                            // requestTime and signature are appended after signing, so the
                            // signature never covers itself.
                            urlBuilder.a("requestTime", requestTime);
                            urlBuilder.a("signature", signature);
                            J_2 signedUrl = urlBuilder.b();
                            a0 requestBuilder = request.e();
                            requestBuilder.h = signedUrl;
                            response = realChain.b(requestBuilder.C());
                        } else if (Intrinsics.areEqual(method, "POST")) {
                            long requestTime = new Date().getTime() / 1000;
                            Mac mac = Mac.getInstance("HmacSHA256");
                            mac.init(secretKey);
                            // The MAC covers the seconds as 8 little-endian bytes, followed by the
                            // body. For example, 1 becomes 01 00 00 00 00 00 00 00.
                            mac.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(requestTime).array());
                            j bodyBuffer = new j();
                            f0_2 body = (f0_2) request.k;
                            Intrinsics.checkNotNull(body);
                            // A POST needs a body. A null body raises an exception here, before
                            // anything is sent.
                            body.writeTo(bodyBuffer);
                            SinkOutputStream macStream = new SinkOutputStream(0, mac);
                            // drain the buffered body segment by segment into the Mac
                            long remaining = bodyBuffer.h;
                            O7.b_2.d(remaining, 0L, remaining);
                            I_2 segment = bodyBuffer.g;
                            while (remaining > 0L) {
                                Intrinsics.checkNotNull(segment);
                                // This reads at most what is left in the current segment. With
                                // 10_000 bytes left and c - b = 8_192, count is 8_192.
                                int count = (int) Math.min(remaining, segment.c - segment.b);
                                macStream.write(segment.a, segment.b, count);
                                int position = segment.b += count;
                                long size = bodyBuffer.h;
                                long consumed = count;
                                // The buffer size shrinks with each chunk, so it always equals the
                                // bytes not yet fed to the Mac.
                                bodyBuffer.h = size - consumed;
                                remaining -= consumed;
                                // An emptied segment is replaced at the head before the next pass,
                                // so reads never go past c.
                                if (position == segment.c) {
                                    I_2 next = bodyBuffer.g = segment.a();
                                    O7.J_2.a(segment);
                                    segment = next;
                                }
                            }
                            byte[] signatureBytes = mac.doFinal();
                            Intrinsics.checkNotNull(signatureBytes);
                            String signature = e7.d_2.k(signatureBytes);
                            a0 requestBuilder = request.e();
                            // A POST carries the time and signature as headers, not as query
                            // parameters.
                            requestBuilder.x("RequestTime", String.valueOf(requestTime));
                            requestBuilder.x("Signature", signature);
                            response = realChain.b(requestBuilder.C());
                        } else {
                            response = realChain.b(request);
                        }
                        return response;
                    }
                default:
                    {
                        F7.g_2 realChain = (F7.g_2) chain;
                        b0_2 userRequest = realChain.e;
                        a0 requestBuilder = userRequest.e();
                        f0_2 body = (f0_2) userRequest.k;
                        if (body != null) {
                            O_2 contentType = body.contentType();
                            if (contentType != null) {
                                requestBuilder.P("Content-Type", contentType.a_2);
                            }
                            long contentLength = body.contentLength();
                            // A length of -1 means the length is unknown, so chunked transfer is
                            // used. The two headers are never both set.
                            if (contentLength != -1L) {
                                requestBuilder.P("Content-Length", String.valueOf(contentLength));
                                ((D_2) requestBuilder.j).j("Transfer-Encoding");
                            } else {
                                requestBuilder.P("Transfer-Encoding", "chunked");
                                ((D_2) requestBuilder.j).j("Content-Length");
                            }
                        }
                        F_2 headers = (F_2) userRequest.j;
                        String host = headers.d("Host");
                        int transparentGzip = 0;
                        J_2 url = (J_2) userRequest.h;
                        if (host == null) {
                            requestBuilder.P("Host", B7.b_2.w(url, false));
                        }
                        if (headers.d("Connection") == null) {
                            requestBuilder.P("Connection", "Keep-Alive");
                        }
                        // gzip is requested only when the caller named neither an encoding nor a
                        // Range, since byte ranges of compressed data would not match the caller's
                        // offsets.
                        if (headers.d("Accept-Encoding") == null && headers.d("Range") == null) {
                            requestBuilder.P("Accept-Encoding", "gzip");
                            transparentGzip = 1;
                        }
                        V0.g_2 cookieJar = (V0.g_2) this.dependency;
                        cookieJar.getClass();
                        Intrinsics.checkNotNullParameter(url, "url");
                        if (headers.d("User-Agent") == null) {
                            requestBuilder.P("User-Agent", "okhttp/4.12.0");
                        }
                        h0_2 networkResponse = realChain.b(requestBuilder.C());
                        F_2 responseHeaders = networkResponse.l;
                        F7.f_2.b(cookieJar, url, responseHeaders);
                        g0_2 responseBuilder = networkResponse.f();
                        // The response reports the caller's request, not the one with the added
                        // headers.
                        responseBuilder.a = userRequest;
                        // transparently unzip gzip responses that we asked for ourselves
                        if (transparentGzip != 0 && "gzip".equalsIgnoreCase(h0_2.b(networkResponse, "Content-Encoding")) && F7.f_2.a(networkResponse)) {
                            l0_2 responseBody = networkResponse.m;
                            if (responseBody != null) {
                                v_2 gzipSource = new v_2(responseBody.source());
                                // Content-Encoding and Content-Length described the compressed
                                // bytes, so both are dropped and the body length becomes -1.
                                D_2 strippedHeaders = responseHeaders.l();
                                strippedHeaders.j("Content-Encoding");
                                strippedHeaders.j("Content-Length");
                                responseBuilder.f = strippedHeaders.f().l();
                                String responseContentType = h0_2.b(networkResponse, "Content-Type");
                                responseBuilder.g = new j0_2(responseContentType, -1L, O7.b_2.c(gzipSource), 1);
                            }
                        }
                        return responseBuilder.a();
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw only tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    public RequestSigningInterceptor(V0.g_2 cookieJar) {
        mode = 1;
        Intrinsics.checkNotNullParameter(cookieJar, "cookieJar");
        this.dependency = cookieJar;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op, so checked exceptions pass through unwrapped.
        throw (T) thrown;
    }
}
