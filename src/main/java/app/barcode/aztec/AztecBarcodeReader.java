/*
 * Decodes an Aztec symbol from a bitmap's black matrix by running one detector twice: first with
 * detect(false), then, if that yields no data, with detect(true). If both attempts fail, an error
 * from the first attempt is preferred over the second's. On success the found points go to an
 * optional callback taken from the hints map, and the text, raw bytes, points, byte segments and
 * error-correction level are packed into a DecodeResult.
 */
package app.barcode.aztec;

import app.barcode.BarcodeFormat;
import app.barcode.BitmapSource;
import app.barcode.DecodeHintType;
import app.barcode.DecodeResult;
import app.barcode.FormatError;
import app.barcode.NotFoundError;
import app.barcode.Reader;
import app.barcode.ResultMetadataType;
import app.barcode.ResultPoint;
import app.barcode.ResultPointCallback;
import app.barcode.aztec.decoder.AztecDecoder;
import app.barcode.aztec.detector.AztecDetector;
import app.barcode.common.DecodedData;
import app.core.AztecDetectionResult;

import java.util.ArrayList;
import java.util.EnumMap;

public final class AztecBarcodeReader implements Reader {
    /**
     * The reader keeps no fields, so there is nothing to clear here.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final DecodeResult decode(BitmapSource bitmapSource, EnumMap map) throws NotFoundError, FormatError {
        DecodeResult decodeResult;
        // One detector over the black matrix serves both detection attempts below.
        AztecDetector detector = new AztecDetector(bitmapSource.getBlackMatrix());
        DecodedData decodedData = null;
        ResultPoint[] patterns = null;
        NotFoundError notFoundError;
        FormatError formatError;

        try {
            AztecDetectionResult matrix = detector.detect(false);
            patterns = (ResultPoint[]) matrix.points;
            decodedData = new AztecDecoder().decode(matrix);
            notFoundError = null;
            formatError = null;
        } catch (NotFoundError e) {
            notFoundError = e;
            formatError = null;
        } catch (FormatError e) {
            formatError = e;
            notFoundError = null;
        }

        // Second attempt with the other detection mode; the first error wins.
        if (decodedData == null) {
            try {
                AztecDetectionResult matrix2 = detector.detect(true);
                patterns = (ResultPoint[]) matrix2.points;
                decodedData = new AztecDecoder().decode(matrix2);
            } catch (NotFoundError | FormatError inner) {
                // A NotFoundError from the first attempt wins, then a FormatError from it; the
                // second attempt's own error surfaces only when the first raised neither.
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
                // patterns holds the points from whichever attempt reached decoding, and each is
                // reported to the callback in order.
                for (ResultPoint point : patterns) {
                    callback.foundPossibleResultPoint(point);
                }
            }
        }

        BarcodeFormat format = BarcodeFormat.AZTEC;
        System.currentTimeMillis();
        decodeResult = new DecodeResult(decodedData.text, decodedData.rawBytes, patterns, format, 0);
        ArrayList bytesList = decodedData.byteSegments;
        // Byte segments and the error-correction level become metadata only when the decoder
        // supplied them.
        if (bytesList != null) {
            decodeResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, bytesList);
        }

        String ecLevel = decodedData.ecLevel;
        if (ecLevel != null) {
            decodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return decodeResult;
    }
}
