// Stand-in for OpenCV's org.opencv.wechat_qrcode.WeChatQRCode (opencv_contrib, in the app's own OpenCV build
// with a 3-argument detectAndDecode that also hands back candidate regions), which no package registry serves.
// It hands the work to ZXing core (com.google.zxing, on the class path): QR codes are found and decoded by
// ZXing's multi-QR reader instead of WeChat's CNN detector and super-resolution models. Members as app.qrcode
// calls them: a(img, points) = detectAndDecode(img, points); b(img, points, candidates) = the 3-argument form.
// The four model paths must name readable files, as the real class fails on model files it cannot load; their
// contents are not read (src/main/assets holds placeholders).
package org.opencv.wechat_qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;

public class WeChatQRCode {

    public WeChatQRCode(String detectorPrototxtPath, String detectorCaffeModelPath,
                        String superResolutionPrototxtPath, String superResolutionCaffeModelPath) {
        for (String path : new String[] {detectorPrototxtPath, detectorCaffeModelPath,
                superResolutionPrototxtPath, superResolutionCaffeModelPath}) {
            if (path == null || path.isEmpty() || !new File(path).canRead()) {
                throw new IllegalArgumentException("WeChatQRCode: cannot read model file " + path);
            }
        }
    }

    /** detectAndDecode(img, points): the texts of the QR codes in img; one 4x2 float Mat of corners each. */
    public List<String> a(Mat img, List<Mat> points) {
        return decode(img, points, null);
    }

    /** As a, and adds to candidates one Nx2 float Mat of the finder-pattern centres the detector considered. */
    public List<String> b(Mat img, List<Mat> points, List<Mat> candidates) {
        return decode(img, points, candidates);
    }

    private static List<String> decode(Mat img, List<Mat> points, List<Mat> candidates) {
        int width = img.a();
        int height = img.f();
        List<String> texts = new ArrayList<>();
        if (points != null) {
            points.clear();
        }
        if (width == 0 || height == 0) {
            return texts;
        }
        List<ResultPoint> seen = new ArrayList<>();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) seen::add);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(img.pixels(), width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new QRCodeMultiReader().decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        for (Result result : results) {
            texts.add(result.getText());
            if (points != null) {
                points.add(corners(result.getResultPoints()));
            }
        }
        if (candidates != null && !seen.isEmpty()) {
            float[] xy = new float[seen.size() * 2];
            for (int i = 0; i < seen.size(); i++) {
                xy[2 * i] = seen.get(i).getX();
                xy[2 * i + 1] = seen.get(i).getY();
            }
            candidates.add(new Mat(seen.size(), 2, xy));
        }
        return texts;
    }

    /**
     * ZXing gives the finder-pattern centres bottom-left, top-left, top-right; WeChat gives four corners,
     * top-left, top-right, bottom-right, bottom-left. The fourth is completed as a parallelogram.
     */
    private static Mat corners(ResultPoint[] found) {
        ResultPoint bl = found[0];
        ResultPoint tl = found[1];
        ResultPoint tr = found[2];
        float brX = tr.getX() + bl.getX() - tl.getX();
        float brY = tr.getY() + bl.getY() - tl.getY();
        return new Mat(4, 2, new float[] {tl.getX(), tl.getY(), tr.getX(), tr.getY(), brX, brY, bl.getX(), bl.getY()});
    }
}
