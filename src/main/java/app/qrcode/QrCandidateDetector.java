package app.qrcode;

import A5.D_2;
import A5.q_2;
import A5.s_2;

import W1.i_2;
import W1.l_2;
import W1.n_2;

import scanner.CandidateDetector;

import com.fennetix.elvilio.client.app.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.Mat;

/**
 * One decoder is kept for the detector's lifetime, along with the candidate outline points of the
 * latest frame.
 */
public final class QrCandidateDetector extends CandidateDetector {
   public final WeChatQrDecoder decoder;
   public final ArrayList candidatePoints;

   public QrCandidateDetector(CaptureActivity activity) {
      super(null);
      this.decoder = new WeChatQrDecoder(activity);
      this.candidatePoints = new ArrayList<>();
   }

   @Override
   public final l_2 detect(i_2 source) {
      ArrayList candidatePoints = this.candidatePoints;
      WeChatQrDecoder decoder = this.decoder;
      Mat mat = new Mat(source.c, source.b);
      mat.d(source.c());
      ArrayList points = new ArrayList<>();
      ArrayList candidates = new ArrayList<>();
      List res = decoder.detectAndDecode2(mat, points, candidates);
      // Cleared on every call, so getCandidatePoints reflects only the latest frame, even when
      // nothing decodes.
      candidatePoints.clear();

      // Each point is stored as an (x, y) pair of floats
      for (Mat candidate : (ArrayList<Mat>) candidates) {
         int rows = candidate.f();
         float[] matIn = new float[candidate.a() * rows];
         candidate.b(matIn);
         Iterator iterator = V4.a.X(0, candidate.f()).iterator();
         while (((T5.c_2) iterator).i) {
            int index = ((D_2) iterator).a() * 2;
            float x = matIn[index];
            float y = matIn[index + 1];
            candidatePoints.add(new n_2(x, y));
         }
      }

      String text = (String) q_2.E0(res);
      // Returns null when nothing decodes, but the candidate points have already been updated by
      // then.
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
            while (((T5.c_2) iterator).i) {
               // Point i starts at 2*i; for example, point 2 reads matIn[4] and matIn[5].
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
         return new l_2(text, bytes, resultPoints, W1.a.QR_CODE);
      } else {
         return null;
      }
   }

   @Override
   public final List getCandidatePoints() {
      return q_2.c1(this.candidatePoints);
   }
}
