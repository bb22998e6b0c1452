package app.qrcode;

import A5.D_2;
import A5.q_2;
import A5.s_2;

import W1.i_2;
import W1.l_2;
import W1.n_2;

import scanner.CandidateDetector;
import scanner.ResultCallback;
import scanner.ScanCallback;
import scanner.ScanResult;

import com.fennetix.elvilio.client.app.qrcode.CaptureActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.opencv.core.Mat;

/**
 * One instance handles a picked image, live scan results and detector creation, and both result
 * paths end in handleScanResult.
 */
public final class QrImageResultHandler implements f.b_2, ScanCallback, ResultCallback {
   public final CaptureActivity activity;

   public QrImageResultHandler(CaptureActivity activity) {
      this.activity = activity;
   }

   // Decodes a QR code from an image picked by the user.
   @Override
   public void a(Object o) {
      // Checked exceptions, such as a failed openInputStream, are rethrown unchanged and not
      // wrapped.
      try {
         f.a result = (f.a) o;
         Intent intent = result.h;
         l_2 decoded = null;
         Uri data;
         if (intent != null) {
            data = intent.getData();
         } else {
            data = null;
         }
         // With no intent or no URI, nothing is reported to the activity.
         if (data != null) {
            CaptureActivity activity = this.activity;
            Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, row stride equal to the width; for example, 640x480 gives 307200
            // entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            i_2 source = new i_2(width, height, pixels);
            WeChatQrDecoder decoder = new WeChatQrDecoder(activity);
            Mat mat = new Mat(height, width);
            mat.d(source.c());
            ArrayList points = new ArrayList<>();
            // A null candidate list makes the decoder skip collecting candidate regions.
            String text = (String) q_2.E0(decoder.detectAndDecode2(mat, points, null));
            if (text != null) {
               Mat pts = (Mat) q_2.E0(points);
               n_2[] resultPoints;
               if (pts != null) {
                  int rows = pts.f();
                  float[] matIn = new float[pts.a() * rows];
                  pts.b(matIn);
                  T5.b_2 range = V4.a.X(0, pts.f());
                  ArrayList list = new ArrayList<>(s_2.p0(range, 10));
                  Iterator iterator = range.iterator();
                  // Each point is stored as an (x, y) pair of floats
                  while (((T5.c_2) iterator).i) {
                     // Point i starts at 2*i; for example, point 3 reads matIn[6] and matIn[7].
                     int index = ((D_2) iterator).a() * 2;
                     float x = matIn[index];
                     float y = matIn[index + 1];
                     list.add(new n_2(x, y));
                  }
                  resultPoints = (n_2[]) list.toArray(new n_2[0]);
                  if (resultPoints == null) {
                     resultPoints = new n_2[0];
                  }
               } else {
                  resultPoints = new n_2[0];
               }
               byte[] bytes = text.getBytes(e7.a.a);
               decoded = new l_2(text, bytes, resultPoints, W1.a.QR_CODE);
            }
            String resultText;
            // When no code is found, the activity still gets a call, with an empty string.
            if (decoded == null || (resultText = decoded.a) == null) {
               resultText = "";
            }
            activity.handleScanResult(resultText);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public CandidateDetector createDetector(HashMap hints) {
      return new QrCandidateDetector(this.activity);
   }

   @Override
   public void onScanResult(ScanResult result) {
      this.activity.handleScanResult(result.result.a);
   }

   /**
    * The unchecked cast is erased, so the original Throwable is thrown without being wrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
