/*
 * Plugs the OpenCV QR detector into the scanner's Decoder slot for camera frames. decode copies
 * each luminance frame into a Mat and runs detection and decoding. It records every candidate's
 * points for getPossibleResultPoints, then returns a QR_CODE Result built from the first decoded
 * string and its points, or null when nothing decodes. candidatePoints is state shared by the two
 * methods, and decode refills it on each call.
 */
package app.qrcode;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import com.journeyapps.barcodescanner.Decoder;

import com.fennetix.elvilio.client.app.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.Mat;

public final class QrCandidateDetector extends Decoder {
   public final WeChatQrDecoder decoder;
   public final ArrayList candidatePoints;

   public QrCandidateDetector(CaptureActivity activity) {
      // No reader is given to the base class because decode here does its own detection.
      super(null);
      this.decoder = new WeChatQrDecoder(activity);
      this.candidatePoints = new ArrayList<>();
   }

   @Override
   public final Result decode(LuminanceSource source) {
      ArrayList candidatePoints = this.candidatePoints;
      WeChatQrDecoder decoder = this.decoder;
      Mat mat = new Mat(source.getHeight(), source.getWidth());
      mat.d(source.getMatrix());
      ArrayList points = new ArrayList<>();
      ArrayList candidates = new ArrayList<>();
      List res = decoder.detectAndDecode2(mat, points, candidates);
      // Cleared only after detection returns, so an exception leaves the previous frame's
      // candidates in place.
      candidatePoints.clear();

      // Each point is stored as an (x, y) pair of floats
      for (Mat candidate : (ArrayList<Mat>) candidates) {
         int rows = candidate.f();
         float[] matIn = new float[candidate.a() * rows];
         candidate.b(matIn);
         Iterator iterator = RangesKt.until(0, candidate.f()).iterator();
         while (iterator.hasNext()) {
            // Point i reads two floats starting at 2*i; for i = 3 that is matIn[6] and matIn[7].
            int index = ((IntIterator) iterator).nextInt() * 2;
            float x = matIn[index];
            float y = matIn[index + 1];
            candidatePoints.add(new ResultPoint(x, y));
         }
      }

      // Only the first decoded string is used; any other codes found in the same frame are
      // dropped.
      String text = (String) CollectionsKt.firstOrNull(res);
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
            while (iterator.hasNext()) {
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

         // The bytes field carries the text re-encoded as UTF-8, not bytes read from the symbol
         // itself.
         byte[] bytes = text.getBytes(Charsets.UTF_8);
         return new Result(text, bytes, resultPoints, BarcodeFormat.QR_CODE);
      } else {
         return null;
      }
   }

   @Override
   public final List getPossibleResultPoints() {
      // Returns a copy, so callers do not see the list change when the next frame is decoded.
      return CollectionsKt.toList(this.candidatePoints);
   }
}
