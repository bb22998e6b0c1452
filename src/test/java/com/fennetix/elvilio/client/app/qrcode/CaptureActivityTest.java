package com.fennetix.elvilio.client.app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.RestoreActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The QR scanner as the app opens it, from the restore key screen's scan button (the device check of the
 * restore's warning page before it is the restore's own job), fed with QR codes made by ZXing's QRCodeWriter:
 * a picked image of a recovery key comes back to the key field, an image without a code gives nothing, the torch
 * toggles, a camera frame is decoded the same way. app.qrcode is instrumented so that Robolectric turns
 * WeChatQrDecoder's System.loadLibrary("opencv_java4") into a no-op: the OpenCV stand-in in stubs/lib is Java.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.qrcode")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    /** A 32-byte recovery key as the device shows it in its QR code: Base64. */
    private static final byte[] KEY = new byte[32];
    static {
        for (int i = 0; i < KEY.length; i++) {
            KEY[i] = (byte) (i * 37 + 5);
        }
    }
    private static final String KEY_QR_TEXT = Base64.getEncoder().encodeToString(KEY);

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private RestoreActivity restore;
    private ShadowActivity.IntentForResult scan;

    /** The restore key screen's scan button: the scanner starts from the intent it made. */
    private Activity start() throws Exception {
        restore = Robolectric.buildActivity(RestoreActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) restore.getSupportFragmentManager().findFragmentById(R.id.flRecyclerView);
        host.getNavController().navigate(R.id.restoreEnterKeyFragment);
        shadowOf(Looper.getMainLooper()).idle();
        restore.findViewById(R.id.button2).performClick();
        scan = shadowOf(restore).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));
        return Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
    }

    /** The scanner's answer as the restore screen gets it: the key field's text. */
    private String keyField(Activity capture) {
        shadowOf(restore).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) restore.findViewById(R.id.input)).getText().toString();
    }

    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    }

    /** Picks an image through the gallery card and hands it back as the picker would. */
    private Activity pick(BufferedImage image) throws Exception {
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return pick(file);
    }

    private Activity pick(File file) throws Exception {
        Activity activity = start();
        activity.findViewById(R.id.card_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BufferedImage image(BitMatrix matrix) {
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    @Test
    public void pickedImageOfRecoveryKeyFillsTheRestoreKeyField() throws Exception {
        Activity activity = pick(image(qr(KEY_QR_TEXT)));
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(hex(KEY), keyField(activity));
    }

    @Test
    public void pickedImageWithoutCodeOrWithNonBase64CodeGivesOkWithoutResult() throws Exception {
        BufferedImage blank = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Activity activity = pick(blank);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertTrue(data == null || !data.hasExtra("SCAN_RESULT"));

        // Android's Base64 skips characters outside its alphabet but fails on a lone trailing character.
        Activity other = pick(image(qr("K")));
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        Intent otherData = shadowOf(other).getResultIntent();
        assertTrue(otherData == null || !otherData.hasExtra("SCAN_RESULT"));

        // A picked file that is no image at all is answered the same way.
        File text = folder.newFile();
        java.nio.file.Files.write(text.toPath(), "not an image".getBytes());
        Activity third = pick(text);
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        Intent thirdData = shadowOf(third).getResultIntent();
        assertTrue(thirdData == null || !thirdData.hasExtra("SCAN_RESULT"));
    }

    @Test
    public void torchCardTogglesTheTorch() throws Exception {
        Activity activity = start();
        DecoratedBarcodeView scanner = activity.findViewById(R.id.zxing_barcode_scanner);
        // What the user sees: the scanner above, the two cards below it, each with its word
        assertTrue(scanner.getHeight() > 0);
        for (int card : new int[] {R.id.card_torch, R.id.card_gallery}) {
            android.view.ViewGroup view = activity.findViewById(card);
            assertTrue(view.getHeight() > 0 && view.getWidth() > 0);
        }
        assertEquals("Torch", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.card_torch)).getChildAt(0)).getText().toString());
        assertEquals("Gallery", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.card_gallery)).getChildAt(0)).getText().toString());
        Field torchOn = CameraPreview.class.getDeclaredField("torchOn");
        torchOn.setAccessible(true);
        assertFalse(torchOn.getBoolean(scanner.getBarcodeView()));
        activity.findViewById(R.id.card_torch).performClick();
        assertTrue(torchOn.getBoolean(scanner.getBarcodeView()));
        activity.findViewById(R.id.card_torch).performClick();
        assertFalse(torchOn.getBoolean(scanner.getBarcodeView()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraFrameIsDecodedBySameScannerAndReturned() throws Exception {
        Activity activity = start();
        DecoratedBarcodeView scanner = activity.findViewById(R.id.zxing_barcode_scanner);
        // An NV21 preview frame holding the code, as the camera hands it to the decoder thread.
        BitMatrix matrix = qr(KEY_QR_TEXT);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                nv21[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        SourceData frame = new SourceData(nv21, width, height, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, width, height));
        com.journeyapps.barcodescanner.Decoder decoder =
                scanner.getDecoderFactory().createDecoder(new HashMap<>());
        Result result = decoder.decode(frame.createSource());
        assertNotNull(result);
        assertEquals(KEY_QR_TEXT, result.getText());
        assertFalse(decoder.getPossibleResultPoints().isEmpty());
        // A frame without a code decodes to nothing.
        SourceData empty = new SourceData(new byte[width * height * 3 / 2], width, height, ImageFormat.NV21, 0);
        empty.setCropRect(new Rect(0, 0, width, height));
        assertNull(decoder.decode(empty.createSource()));
        assertFalse(activity.isFinishing());

        // The decoder thread posts a decoded frame to the view's result handler.
        Field handlerField = BarcodeView.class.getDeclaredField("resultHandler");
        handlerField.setAccessible(true);
        Handler handler = (Handler) handlerField.get(scanner.getBarcodeView());
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(result, frame)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(hex(KEY), shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
    }
}
