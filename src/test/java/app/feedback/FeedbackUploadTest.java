package app.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import app.cloud.ApiResponse;
import app.cloud.ServicesEndpoint;
import com.alibaba.sdk.android.oss.ServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.vendorapi.VendorApiServer;

/**
 * J9, the feedback upload as the app makes it: the STS token from the vendor API stand-in, the
 * log package put to the object-storage stand-in with the OSS client's calls, then the feedback
 * form naming the object.
 */
@RunWith(RobolectricTestRunner.class)

public class FeedbackUploadTest {
    private static VendorApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // ApiClient reads the base URL once, when the class loads; it signs with its own key.
        server = new VendorApiServer("eb1a9a646512b53d5fef5ec1a677b4602e6591b17c741ffd4726200691a24647");
        System.setProperty(ServicesEndpoint.PROPERTY, server.baseUrl());
    }

    private static UploadParam token() throws InterruptedException {
        return ((ApiResponse<UploadParam>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> ApiClient.getApiInstance().fetchLogStsToken(cont))).unwrap();
    }

    private static String upload(UploadParam param, Path file) throws InterruptedException {
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> new OssUploader(RuntimeEnvironment.getApplication(), param).uploadFile(file, cont));
    }

    @Test
    public void feedbackWithALogReachesTheApiAndTheStore() throws Exception {
        Path log = Files.createTempFile("feedback", ".zip");
        Files.write(log, "PK log package".getBytes());

        String key = upload(token(), log);
        FeedbackForm form = new FeedbackForm(FeedbackType.ISSUE, "user@example.com", "screen goes black",
            "SN123", "1.0.0", "vendor/model/platform", "Android 15", key, "Ann");
        ((ApiResponse<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> ApiClient.getApiInstance().uploadFeedback(form, cont))).unwrap();

        assertTrue(key.endsWith(".zip"));
        assertArrayEquals(Files.readAllBytes(log), server.objects.get("feedback-logs/" + key));
        assertEquals(1, server.feedbacks.size());
        assertTrue(server.feedbacks.get(0).contains("\"file\":\"" + key + "\""));
        assertTrue(server.feedbacks.get(0).contains("\"description\":\"screen goes black\""));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/operation/api/feedback/getLogStsToken?")));
        assertTrue(server.requests.contains("/api/operation/api/feedback/upload"));
    }

    @Test
    public void aStoreRefusingTheTokenFailsTheUpload() throws Exception {
        Path log = Files.createTempFile("feedback", ".zip");
        UploadParam param = token();
        server.expireStsToken();
        try {
            upload(param, log);
            fail("a refused upload must not give an object key");
        } catch (Exception e) {
            assertTrue(e instanceof ServiceException);
            assertEquals(403, ((ServiceException) e).getStatusCode());
        }
    }

    @Test
    public void eachEncryptorDrawsItsOwnIvUnderTheAgreedKey() throws Exception {
        // Key agreement against the fixed server key, through the Conscrypt provider.
        SecureChannel channel = new SecureChannel();
        Pair first = channel.createEncryptor();
        Pair second = channel.createEncryptor();
        assertFalse(Arrays.equals((byte[]) first.getFirst(), (byte[]) second.getFirst()));

        byte[] sealed = ((Cipher) first.getSecond()).doFinal("dump".getBytes());
        Cipher open = Cipher.getInstance("AES/GCM/NoPadding");
        open.init(Cipher.DECRYPT_MODE, channel.aesKey, new GCMParameterSpec(128, (byte[]) first.getFirst()));
        assertArrayEquals("dump".getBytes(), open.doFinal(sealed));
    }
}
