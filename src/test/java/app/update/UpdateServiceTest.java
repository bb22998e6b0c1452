package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.cloud.ApiResponse;
import app.cloud.ServicesEndpoint;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.vendorapi.VendorApiServer;

/**
 * The update client (the job itself: AppUpdateActivityTest, AppUpdateCheckTest): an answer of the vendor API with
 * an error code is no answer.
 */
public class UpdateServiceTest {
    private static VendorApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The update client sends each request to the server the setting names.
        server = new VendorApiServer("YOUR_APP_SECRET");
        System.setProperty(ServicesEndpoint.PROPERTY, server.baseUrl());
    }

    private static ApiResponse<UpdateInfo> check(String version) throws InterruptedException {
        return (ApiResponse<UpdateInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> UpdateService.getService().checkUpdate("com.fennetix.elvilio.client", version, "", "en-US", cont));
    }

    @Test
    public void anAnswerWithAnErrorCodeThrows() throws Exception {
        // The server no longer accepts the app's signature.
        server.setSecret("another secret");
        try {
            check("2.1.2").unwrap();
            fail("an error code must not pass as an answer");
        } catch (RuntimeException e) {
            assertEquals("server return 401 (bad signature)", e.getMessage());
        } finally {
            server.setSecret("YOUR_APP_SECRET");
        }
    }
}
