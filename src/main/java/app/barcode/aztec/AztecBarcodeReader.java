package app.barcode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.aztec.AztecDetectorResult;

import java.util.List;
import java.util.Map;

public final class AztecBarcodeReader implements Reader {
    @Override
    public final void reset() {
    }

    @Override
    public final Result decode(BinaryBitmap bitmapSource, Map map) throws NotFoundException, FormatException {
        Result decodeResult;
        Detector detector = new Detector(bitmapSource.getBlackMatrix());
        DecoderResult decodedData = null;
        ResultPoint[] patterns = null;
        NotFoundException notFoundError;
        FormatException formatError;

        try {
            AztecDetectorResult matrix = detector.detect(false);
            patterns = (ResultPoint[]) matrix.getPoints();
            decodedData = new Decoder().decode(matrix);
            notFoundError = null;
            formatError = null;
        } catch (NotFoundException e) {
            notFoundError = e;
            formatError = null;
        } catch (FormatException e) {
            formatError = e;
            notFoundError = null;
        }

        // Second attempt with the other detection mode; the first error wins.
        if (decodedData == null) {
            try {
                AztecDetectorResult matrix2 = detector.detect(true);
                patterns = (ResultPoint[]) matrix2.getPoints();
                decodedData = new Decoder().decode(matrix2);
            } catch (NotFoundException | FormatException inner) {
                if (notFoundError != null) {
                    throw notFoundError;
                }
                if (formatError != null) {
                    throw formatError;
                }
                throw inner;
            }
        }

        if (map != null) {
            ResultPointCallback callback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
                for (ResultPoint point : patterns) {
                    callback.foundPossibleResultPoint(point);
                }
            }
        }

        BarcodeFormat format = BarcodeFormat.AZTEC;
        System.currentTimeMillis();
        decodeResult = new Result(decodedData.getText(), decodedData.getRawBytes(), patterns, format, 0);
        List bytesList = decodedData.getByteSegments();
        if (bytesList != null) {
            decodeResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, bytesList);
        }

        String ecLevel = decodedData.getECLevel();
        if (ecLevel != null) {
            decodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return decodeResult;
    }
}
