package app.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import app.cloud.ApiResponse;
import com.alibaba.sdk.android.oss.ServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.vendorapi.VendorApiServer;

/**
 * Feedback's upload rules (the job itself: FeedbackActivityTest): a store refusing the token fails the upload; each
 * encrypted entry of the log package has its own IV under the key agreed with the server's fixed key.
 */
@RunWith(RobolectricTestRunner.class)

public class FeedbackUploadTest {
    private final VendorApiServer server = VendorApiServer.shared();

    private static UploadParam token() throws InterruptedException {
        return ((ApiResponse<UploadParam>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> ApiClient.getApiInstance().fetchLogStsToken(cont))).unwrap();
    }

    private static String upload(UploadParam param, Path file) throws InterruptedException {
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, cont) -> new OssUploader(RuntimeEnvironment.getApplication(), param).uploadFile(file, cont));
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
