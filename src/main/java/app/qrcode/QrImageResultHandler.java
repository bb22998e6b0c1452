/*
 * Turns QR codes found by the camera or in a picked image into text for the owning
 * CaptureActivity. The activity-result path reads the chosen image, converts it to luminance,
 * decodes it with WeChatQrDecoder and rebuilds a ZXing Result from the first hit. The scanner
 * paths supply a QrCandidateDetector as the decoder and forward each live BarcodeResult. Each path
 * that reaches a result ends in activity.handleScanResult.
 */
package app.qrcode;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoderFactory;

import com.fennetix.elvilio.client.app.qrcode.CaptureActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.opencv.core.Mat;

public final class QrImageResultHandler implements ActivityResultCallback<ActivityResult>, DecoderFactory, BarcodeCallback {
   /**
    * Shared by all three callbacks: it provides the content resolver and receives every scan text.
    */
   public final CaptureActivity activity;

   public QrImageResultHandler(CaptureActivity activity) {
      this.activity = activity;
   }

   // Decodes a QR code from an image picked by the user.
   @Override
   public void onActivityResult(ActivityResult o) {
      // Any throwable, including checked IO errors from opening or closing the stream, escapes
      // unchanged through rethrow.
      try {
         ActivityResult result = (ActivityResult) o;
         Intent intent = result.getData();
         Result decoded = null;
         Uri data;
         if (intent != null) {
            data = intent.getData();
         } else {
            data = null;
         }
         // With no intent or no URI, the method returns without reporting anything.
         if (data != null) {
            CaptureActivity activity = this.activity;
            InputStream in = activity.getContentResolver().openInputStream(data);
            Bitmap bitmap;
            try {
               bitmap = BitmapFactory.decodeStream(in);
            } finally {
               // openInputStream may give null, and the finally block closes the stream even when
               // decoding throws.
               if (in != null) {
                  in.close();
               }
            }
            if (bitmap == null) {
               // An image that cannot be decoded is reported like an image without a code.
               activity.handleScanResult("");
               return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One packed colour int per pixel in row-major order with stride width; a 1000 by 800
            // image needs 800000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            WeChatQrDecoder decoder = new WeChatQrDecoder(activity);
            Mat mat = new Mat(height, width);
            mat.d(source.getMatrix());
            ArrayList points = new ArrayList<>();
            // Only the first decoded string is used; points starts empty and is read afterwards,
            // so this call is what fills it.
            String text = (String) CollectionsKt.firstOrNull(decoder.detectAndDecode2(mat, points, null));
            if (text != null) {
               Mat pts = (Mat) CollectionsKt.firstOrNull(points);
               ResultPoint[] resultPoints;
               if (pts != null) {
                  int rows = pts.f();
                  float[] matIn = new float[pts.a() * rows];
                  pts.b(matIn);
                  IntRange range = RangesKt.until(0, pts.f());
                  ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                  Iterator iterator = range.iterator();
                  // Each point is stored as an (x, y) pair of floats
                  while (iterator.hasNext()) {
                     // Point i reads floats 2i and 2i+1, so point 2 takes matIn[4] as x and
                     // matIn[5] as y.
                     int index = ((IntIterator) iterator).nextInt() * 2;
                     float x = matIn[index];
                     float y = matIn[index + 1];
                     list.add(new ResultPoint(x, y));
                  }
                  resultPoints = (ResultPoint[]) list.toArray(new ResultPoint[0]);
                  if (resultPoints == null) {
                     resultPoints = new ResultPoint[0];
                  }
               } else {
                  resultPoints = new ResultPoint[0];
               }
               // These bytes are the UTF-8 encoding of the decoded text, not raw bytes read from
               // the symbol.
               byte[] bytes = text.getBytes(Charsets.UTF_8);
               decoded = new Result(text, bytes, resultPoints, BarcodeFormat.QR_CODE);
            }
            String resultText;
            // A picture without a code reports the same empty string as an unreadable one.
            if (decoded == null || (resultText = decoded.getText()) == null) {
               resultText = "";
            }
            activity.handleScanResult(resultText);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public Decoder createDecoder(Map hints) {
      return new QrCandidateDetector(this.activity);
   }

   @Override
   public void barcodeResult(BarcodeResult result) {
      // Live scanner results are forwarded as text, bypassing the image conversion above.
      this.activity.handleScanResult(result.getText());
   }

   /**
    * The unchecked cast to T is erased, so the original throwable is thrown as is without being
    * declared; the RuntimeException return type only lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
