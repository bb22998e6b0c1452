/*
 * Exercises UpdateService's client against a VendorApiServer that is started once for the class,
 * with its base URL published as a system property before any test calls UpdateService. check()
 * blocks on the suspend checkUpdate call and returns its ApiResponse. unwrap() then yields an
 * UpdateInfo, yields null when there is no newer release, or throws with the server's error text.
 * The first test follows the release's file id through fetchDownload to a plain HTTP fetch and
 * compares the bytes. The second test changes the server's secret and restores it in finally,
 * because both tests share one server.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cloud.ApiResponse;
import app.cloud.ServicesEndpoint;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.vendorapi.VendorApiServer;

/**
 * J7, the update check as the app makes it: UpdateService's Retrofit client, signed by the app
 * secret, against the vendor API stand-in.
 */
public class UpdateServiceTest {
    private static VendorApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // UpdateService reads the base URL once, when the class loads.
        server = new VendorApiServer("YOUR_APP_SECRET");
        // Set in @BeforeClass so the value is already in place when UpdateService first loads and
        // reads it; changing it later would not reach the client.
        System.setProperty(ServicesEndpoint.PROPERTY, server.baseUrl());
    }

    private static ApiResponse<UpdateInfo> check(String version) throws InterruptedException {
        // runBlocking returns Object to Java, hence the unchecked cast to the response type.
        return (ApiResponse<UpdateInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> UpdateService.getService().checkUpdate("com.fennetix.elvilio.client", version, "", "en-US", cont));
    }

    @Test
    public void newerReleaseIsOfferedWithItsDownloadAndNoneOtherwise() throws Exception {
        byte[] apk = "zip bytes".getBytes();
        // The secret is set explicitly so this test passes whatever order the two tests run in.
        server.setSecret("YOUR_APP_SECRET");
        server.setLatest(new VendorApiServer.Release("2.2.0", true, "<b>fixes</b>", 1700000000L, "uuid-1", apk));

        // 2.2.0 is newer than the 2.1.2 sent, so the answer carries the release's fields: forced,
        // release time 1700000000 and file id uuid-1.
        UpdateInfo info = check("2.1.2").unwrap();
        assertEquals("2.2.0", info.versionName);
        assertTrue(info.force);
        assertEquals(1700000000L, info.releaseTime);
        assertEquals("uuid-1", info.completePackage.fileUuid);

        ApiResponse<DownloadInfo> download = (ApiResponse<DownloadInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> UpdateService.getService().fetchDownload(info.completePackage.fileUuid, "", cont));
        // The URL comes from the server's download answer. try-with-resources closes the OkHttp
        // response once its body has been compared with the bytes set on the release.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(download.unwrap().url).build()).execute()) {
            assertArrayEquals(apk, file.body().bytes());
        }

        // The app already runs the newest version: no update.
        server.setLatest(new VendorApiServer.Release("2.1.2", false, "", 1600000000L, "uuid-0", apk));
        // The latest release and the version sent are both 2.1.2, so unwrap yields null rather
        // than throwing.
        assertNull(check("2.1.2").unwrap());
    }

    @Test
    public void anAnswerWithAnErrorCodeThrows() throws Exception {
        // The server no longer accepts the app's signature.
        server.setSecret("another secret");
        try {
            check("2.1.2").unwrap();
            fail("an error code must not pass as an answer");
        } catch (RuntimeException e) {
            // The expected message carries both the HTTP status 401 and the server's reason, so
            // this fixes the error text unwrap produces for a rejected signature.
            assertEquals("server return 401 (bad signature)", e.getMessage());
        } finally {
            // The secret is restored even when the assertion fails, so the shared server is left
            // accepting the client for the other test.
            server.setSecret("YOUR_APP_SECRET");
        }
    }
}
