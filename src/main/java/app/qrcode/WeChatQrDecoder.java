/*
 * Wraps the OpenCV QR detector, which needs four model files on disk. The constructor creates an
 * assets folder in the cache directory and copies each file there from the app assets if it is
 * missing. It then builds the detector from their absolute paths, so copying must finish before
 * construction. detectAndDecode2 passes an image and output lists on to the detector.
 */
package app.qrcode;

import kotlin.io.FilesKt;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.wechat_qrcode.WeChatQRCode;

public final class WeChatQrDecoder {
   public static final WeChatQrDecoderCompanion Companion = new WeChatQrDecoderCompanion();
   public final WeChatQRCode detector;

   static {
      // Loads the native OpenCV library once, at class initialization, before any detector can be
      // created.
      System.loadLibrary("opencv_java4");
   }

   public WeChatQrDecoder(Context context) {
      FilesKt.resolve(context.getCacheDir(), "assets").mkdir();
      copyAssetToCache(context, "detect.caffemodel");
      copyAssetToCache(context, "detect.prototxt");
      copyAssetToCache(context, "sr.caffemodel");
      copyAssetToCache(context, "sr.prototxt");
      String detect = FilesKt.resolve(FilesKt.resolve(context.getCacheDir(), "assets"), "detect.prototxt").getAbsolutePath();
      String detectModel = FilesKt.resolve(FilesKt.resolve(context.getCacheDir(), "assets"), "detect.caffemodel").getAbsolutePath();
      String sr = FilesKt.resolve(FilesKt.resolve(context.getCacheDir(), "assets"), "sr.prototxt").getAbsolutePath();
      String srModel = FilesKt.resolve(FilesKt.resolve(context.getCacheDir(), "assets"), "sr.caffemodel").getAbsolutePath();
      this.detector = new WeChatQRCode(detect, detectModel, sr, srModel);
   }

   // Copies a model file from the app assets into the cache directory unless it is already there.
   public static void copyAssetToCache(Context context, String filename) {
      try {
         File destFile = FilesKt.resolve(FilesKt.resolve(context.getCacheDir(), "assets"), filename);
         // An existing file is kept as it is, so later constructions skip the copy.
         if (!destFile.exists()) {
            FileOutputStream output = new FileOutputStream(destFile);
            Throwable outputError = null;
            try {
               InputStream input = context.getAssets().open(filename);
               Throwable inputError = null;
               try {
                  kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
               } catch (Throwable e) {
                  inputError = e;
                  throw e;
               } finally {
                  // closeFinally closes each stream and, when the copy failed, keeps the copy's
                  // error as the one thrown.
                  kotlin.io.CloseableKt.closeFinally(input, inputError);
               }
            } catch (Throwable e) {
               outputError = e;
               throw e;
            } finally {
               kotlin.io.CloseableKt.closeFinally(output, outputError);
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   public final List detectAndDecode2(Mat src, ArrayList pts, ArrayList res) {
      WeChatQRCode detector = this.detector;
      List result;
      // With no candidates list, the detector call taking only the image and points list is used;
      // otherwise res is passed on as well.
      if (res == null) {
         result = detector.a(src, pts);
      } else {
         result = detector.b(src, pts, res);
      }

      return result;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
