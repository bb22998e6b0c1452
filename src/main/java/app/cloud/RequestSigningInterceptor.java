/*
 * Implements an OkHttp interceptor whose behavior is fixed by the constructor used. A secret
 * string selects request signing and a CookieJar selects header bridging. Signing computes an
 * HMAC-SHA256 hex signature with a request time in whole seconds: for GET it goes over the sorted
 * query and is sent as query parameters, for POST over the time bytes followed by the body and
 * sent as headers. Other methods pass through unsigned. Bridging fills standard request headers
 * the caller left out and hands response headers to the cookie jar. It also unzips gzip bodies,
 * but only when it asked for gzip itself.
 */
package app.cloud;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;
import kotlin.text.StringsKt;

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;
import okio.Segment;
import okio.SegmentPool;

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
import P5.i_2;

public final class RequestSigningInterceptor implements Interceptor {
    // 0: signs requests with an HMAC key, 1: adds the standard bridge headers and cookies
    public final int mode;
    /**
     * Holds a SecretKeySpec when mode is 0 and a CookieJar when mode is 1. intercept casts it by
     * mode, so each constructor must set both together.
     */
    public final Object dependency;

    /**
     * The secret's UTF-8 bytes become the HMAC-SHA256 key, so any change of charset changes every
     * signature.
     */
    public RequestSigningInterceptor(String apiSecret) {
        mode = 0;
        Charset charset = StandardCharsets.UTF_8;
        i_2.d(charset, "UTF_8");
        byte[] secretBytes = apiSecret.getBytes(charset);
        i_2.d(secretBytes, "getBytes(...)");
        dependency = new SecretKeySpec(secretBytes, "HmacSHA256");
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            // The constructors only ever set mode to 0 or 1, so the default branch is the bridging
            // behavior.
            switch (mode) {
                case 0:
                    {
                        Interceptor.Chain realChain = chain;
                        Request request = realChain.request();
                        String method = request.method();
                        boolean isGet = i_2.a(method, "GET");
                        SecretKeySpec secretKey = (SecretKeySpec) this.dependency;
                        Response response;
                        if (isGet) {
                            HttpUrl url = request.url();
                            List namesAndValues = queryNamesAndValues(url);
                            Set queryNames;
                            // A URL with no query yields null, and then requestTime is the only
                            // key signed.
                            if (namesAndValues == null) {
                                queryNames = java.util.Collections.emptySet();
                            } else {
                                LinkedHashSet names = new LinkedHashSet<>();
                                // every even index holds a query parameter name
                                IntProgression progression = RangesKt.step(RangesKt.until(0, namesAndValues.size()), 2);
                                int index = progression.getFirst();
                                int last = progression.getLast();
                                int step = progression.getStep();
                                // Skips the loop when the list is empty. For example, two
                                // parameters give the list size 4 and the indices 0 and 2.
                                if (step > 0 && index <= last || step < 0 && last <= index) {
                                    while (true) {
                                        Object name = namesAndValues.get(index);
                                        i_2.b(name);
                                        names.add(name);
                                        if (index == last) {
                                            break;
                                        }
                                        index += step;
                                    }
                                }
                                // The set keeps each name once, so the loop below visits a
                                // repeated name a single time and emits all its values together.
                                queryNames = Collections.unmodifiableSet(names);
                                i_2.d(queryNames, "unmodifiableSet(result)");
                            }
                            // Copied into a mutable set because the unmodifiable result cannot
                            // take the extra requestTime key.
                            Set keys = CollectionsKt.toMutableSet(queryNames);
                            // Whole seconds since the epoch as decimal text. The same string goes
                            // into the signed text and into the added query parameter, so the two
                            // always agree.
                            String requestTime = String.valueOf(new Date().getTime() / 1000);
                            // requestTime is sorted among the real names. If the query already has
                            // a requestTime parameter, only the new time appears in the signed
                            // text.
                            keys.add("requestTime");
                            StringBuilder stringBuilder = new StringBuilder();
                            // Natural String order compares UTF-16 code units, so uppercase sorts
                            // first: "Zeta" comes before "alpha".
                            for (String key : (List<String>) CollectionsKt.sorted(keys)) {
                                if (i_2.a(key, "requestTime")) {
                                    stringBuilder.append("requestTime=" + requestTime + "&");
                                    continue;
                                }
                                i_2.e(key, "name");
                                // Collects every value of this name in the URL's order. They are
                                // decoded values, so the signature covers decoded text rather than
                                // percent-encoded text.
                                List pairs = queryNamesAndValues(url);
                                Iterable values;
                                if (pairs == null) {
                                    values = java.util.Collections.emptyList();
                                } else {
                                    ArrayList matches = new ArrayList<>();
                                    IntProgression progression = RangesKt.step(RangesKt.until(0, pairs.size()), 2);
                                    int index = progression.getFirst();
                                    int last = progression.getLast();
                                    int step = progression.getStep();
                                    if (step > 0 && index <= last || step < 0 && last <= index) {
                                        while (true) {
                                            if (key.equals(pairs.get(index))) {
                                                matches.add(pairs.get(index + 1));
                                            }
                                            if (index == last) {
                                                break;
                                            }
                                            index += step;
                                        }
                                    }
                                    values = Collections.unmodifiableList(matches);
                                    i_2.d(values, "unmodifiableList(result)");
                                }
                                for (String value : (Iterable<String>) values) {
                                    // Empty values are left out, so "a=&b=2" signs only "b=2". A
                                    // name with no '=' has a null value, which passes this check
                                    // and StringBuilder appends it as the text null.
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
                            i_2.d(queryString, "toString(...)");
                            // drop the trailing '&'
                            int lastIndex = queryString.length() - 1;
                            // For example, the query x=1&b=2 at time t signs
                            // "b=2&requestTime=t&x=1". The text is never empty because requestTime
                            // is always present.
                            String signedText = StringsKt.take(queryString, lastIndex < 0 ? 0 : lastIndex);
                            Mac mac = Mac.getInstance("HmacSHA256");
                            mac.init(secretKey);
                            Charset charset = StandardCharsets.UTF_8;
                            i_2.d(charset, "UTF_8");
                            byte[] signedBytes = signedText.getBytes(charset);
                            i_2.d(signedBytes, "getBytes(...)");
                            byte[] signatureBytes = mac.doFinal(signedBytes);
                            i_2.b(signatureBytes);
                            // The default HexFormat gives lowercase hex: 64 characters for the
                            // 32-byte SHA-256 result.
                            String signature = HexExtensionsKt.toHexString(signatureBytes, HexFormat.Companion.getDefault());
                            HttpUrl.Builder urlBuilder = url.newBuilder();
                            // Both parameters are appended after the existing ones. Only the
                            // signed text is sorted; the URL keeps its original parameter order.
                            urlBuilder.addQueryParameter("requestTime", requestTime);
                            urlBuilder.addQueryParameter("signature", signature);
                            HttpUrl signedUrl = urlBuilder.build();
                            Request.Builder requestBuilder = request.newBuilder();
                            requestBuilder.url(signedUrl);
                            response = realChain.proceed(requestBuilder.build());
                        } else if (i_2.a(method, "POST")) {
                            // The POST signature covers the time as 8 little-endian bytes followed
                            // by the body. For example, time 1 feeds 01 00 00 00 00 00 00 00
                            // before the first body byte.
                            long requestTime = new Date().getTime() / 1000;
                            Mac mac = Mac.getInstance("HmacSHA256");
                            mac.init(secretKey);
                            mac.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(requestTime).array());
                            Buffer bodyBuffer = new Buffer();
                            // A POST without a body cannot be signed, since the body is used right
                            // after this.
                            RequestBody body = request.body();
                            i_2.b(body);
                            // The body is copied into a separate Buffer for hashing, and the
                            // request sent on is rebuilt from the original request.
                            body.writeTo(bodyBuffer);
                            SinkOutputStream macStream = new SinkOutputStream(0, mac);
                            // drain the buffered body segment by segment into the Mac
                            long remaining = bodyBuffer.size();
                            Segment segment = bodyBuffer.head;
                            while (remaining > 0L) {
                                i_2.b(segment);
                                int count = (int) Math.min(remaining, segment.limit - segment.pos);
                                macStream.write(segment.data, segment.pos, count);
                                int position = segment.pos += count;
                                long size = bodyBuffer.size();
                                long consumed = count;
                                bodyBuffer.setSize$okio(size - consumed);
                                remaining -= consumed;
                                if (position == segment.limit) {
                                    Segment next = bodyBuffer.head = segment.pop();
                                    SegmentPool.recycle(segment);
                                    segment = next;
                                }
                            }
                            // Finishes the MAC over the time bytes and the whole body in that
                            // order.
                            byte[] signatureBytes = mac.doFinal();
                            i_2.b(signatureBytes);
                            String signature = HexExtensionsKt.toHexString(signatureBytes, HexFormat.Companion.getDefault());
                            Request.Builder requestBuilder = request.newBuilder();
                            // header replaces any RequestTime or Signature header the caller
                            // already set, so each is sent once.
                            requestBuilder.header("RequestTime", String.valueOf(requestTime));
                            requestBuilder.header("Signature", signature);
                            response = realChain.proceed(requestBuilder.build());
                        } else {
                            // Methods other than GET and POST, such as PUT or DELETE, are sent
                            // unsigned and unchanged.
                            response = realChain.proceed(request);
                        }
                        return response;
                    }
                default:
                    {
                        Interceptor.Chain realChain = chain;
                        Request userRequest = realChain.request();
                        Request.Builder requestBuilder = userRequest.newBuilder();
                        RequestBody body = userRequest.body();
                        if (body != null) {
                            MediaType contentType = body.contentType();
                            if (contentType != null) {
                                requestBuilder.header("Content-Type", contentType.toString());
                            }
                            // A length of -1 means unknown. Then the body is sent chunked and any
                            // Content-Length is dropped; a known length drops Transfer-Encoding
                            // instead, so the two headers never appear together.
                            long contentLength = body.contentLength();
                            if (contentLength != -1L) {
                                requestBuilder.header("Content-Length", String.valueOf(contentLength));
                                requestBuilder.removeHeader("Transfer-Encoding");
                            } else {
                                requestBuilder.header("Transfer-Encoding", "chunked");
                                requestBuilder.removeHeader("Content-Length");
                            }
                        }
                        Headers headers = userRequest.headers();
                        String host = headers.get("Host");
                        int transparentGzip = 0;
                        HttpUrl url = userRequest.url();
                        if (host == null) {
                            // With false, the port appears only when it differs from the scheme's
                            // default: port 8080 on http is written, 80 is not.
                            requestBuilder.header("Host", Util.toHostHeader(url, false));
                        }
                        if (headers.get("Connection") == null) {
                            requestBuilder.header("Connection", "Keep-Alive");
                        }
                        // Gzip is requested only when the caller set neither header.
                        // transparentGzip records that this interceptor asked, and only then is
                        // the body unzipped below.
                        if (headers.get("Accept-Encoding") == null && headers.get("Range") == null) {
                            requestBuilder.header("Accept-Encoding", "gzip");
                            transparentGzip = 1;
                        }
                        CookieJar cookieJar = (CookieJar) this.dependency;
                        cookieJar.getClass();
                        i_2.e(url, "url");
                        if (headers.get("User-Agent") == null) {
                            requestBuilder.header("User-Agent", "okhttp/4.12.0");
                        }
                        Response networkResponse = realChain.proceed(requestBuilder.build());
                        Headers responseHeaders = networkResponse.headers();
                        // Response headers are passed with the request URL so the cookie jar can
                        // take any Set-Cookie entries.
                        HttpHeaders.receiveHeaders(cookieJar, url, responseHeaders);
                        Response.Builder responseBuilder = networkResponse.newBuilder();
                        // The returned response reports the caller's request rather than the one
                        // with the added headers.
                        responseBuilder.request(userRequest);
                        // transparently unzip gzip responses that we asked for ourselves
                        if (transparentGzip != 0 && "gzip".equalsIgnoreCase(networkResponse.header("Content-Encoding")) && HttpHeaders.promisesBody(networkResponse)) {
                            ResponseBody responseBody = networkResponse.body();
                            if (responseBody != null) {
                                GzipSource gzipSource = new GzipSource(responseBody.source());
                                Headers.Builder strippedHeaders = responseHeaders.newBuilder();
                                strippedHeaders.removeAll("Content-Encoding");
                                // Both headers describe the compressed stream, so they are
                                // removed. The new body's length is given as -1, unknown.
                                strippedHeaders.removeAll("Content-Length");
                                responseBuilder.headers(strippedHeaders.build());
                                String responseContentType = networkResponse.header("Content-Type");
                                responseBuilder.body(new RealResponseBody(responseContentType, -1L, Okio.buffer(gzipSource)));
                            }
                        }
                        return responseBuilder.build();
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves intercept unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public RequestSigningInterceptor(CookieJar cookieJar) {
        mode = 1;
        i_2.e(cookieJar, "cookieJar");
        this.dependency = cookieJar;
    }

    // The query as alternating names and values, as HttpUrl keeps it; null for a URL without one
    private static List<String> queryNamesAndValues(HttpUrl url) {
        if (url.encodedQuery() == null) {
            return null;
        }
        ArrayList<String> namesAndValues = new ArrayList<>();
        // Each parameter adds its name and then its value, so parameter i sits at indices 2i and
        // 2i+1. This is the even/odd layout that intercept steps through.
        for (int i = 0; i < url.querySize(); i++) {
            namesAndValues.add(url.queryParameterName(i));
            namesAndValues.add(url.queryParameterValue(i));
        }
        return namesAndValues;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the throwable leaves as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
