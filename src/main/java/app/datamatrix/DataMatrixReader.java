/*
 * Decodes a Data Matrix symbol from a binarized image and wraps the text, raw bytes, corner points
 * and metadata in a Result. With the PURE_BARCODE hint it assumes an unrotated symbol and reads
 * the module size from the first black run on its top edge. Otherwise it takes four corner points
 * from a white-rectangle search and counts black/white transitions along the sides to order the
 * corners, estimate a fourth corner and choose an even grid size. It then samples the grid through
 * a perspective transform. Both paths hand a BitMatrix to the one Decoder the reader owns.
 */
package app.datamatrix;

import attributes.Detector;

import barcode.BarcodeFormat;
import barcode.BinaryBitmap;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import common.BitMatrix;
import common.DecoderResult;
import common.PerspectiveTransform;

import decoding.Decoder;

import detector.WhiteRectangleDetector;

import sampling.Sampler;

import java.util.ArrayList;
import java.util.EnumMap;

public final class DataMatrixReader implements Reader {
    /**
     * Shared zero-length array reported as the points of every pure-mode result.
     */
    public static final ResultPoint[] EMPTY_POINTS;
    /**
     * Created once in the constructor and reused by every decode call; this is the only state the
     * reader holds.
     */
    public final Decoder detector;

    static {
        EMPTY_POINTS = new ResultPoint[0];
    }

    public DataMatrixReader() {
        super();
        this.detector = new Decoder(0);
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, EnumMap hints) throws ChecksumException, FormatException, NotFoundException {
        ResultPoint[] rps;
        Decoder decoder = this.detector;
        DecoderResult decoderResult;
        // Only the presence of the PURE_BARCODE key matters; its value is never read.
        if(hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix image = binaryBitmap.getBlackMatrix();
            int[] topLeft = image.getTopLeftOnBit();
            int[] bottomRight = image.getBottomRightOnBit();
            if(topLeft != null && bottomRight != null) {
                int x = topLeft[0];
                int y = topLeft[1];
                // Walks right along the top row from the first black pixel while pixels stay
                // black, so x ends one past the first black run.
                while(x < image.width && image.get(x, y)) {
                    ++x;
                }
                // A run that reaches the image edge leaves no white pixel to measure, so the
                // module size cannot be found.
                if(x == image.width) {
                    throw NotFoundException.INSTANCE;
                }
                int left = topLeft[0];
                // For example, a top-left at x=10 whose run ends at x=14 gives a module size of 4.
                int moduleSize = x - left;
                if(moduleSize == 0) {
                    throw NotFoundException.INSTANCE;
                }
                int right = bottomRight[0];
                int top = topLeft[1];
                // Integer division truncates, so a span of 41 pixels with a module size of 4 gives
                // 10 modules, and a span narrower than one module gives 0.
                int matrixHeight = ((bottomRight[1] - top + 1) / moduleSize);
                int matrixWidth = (right - left + 1) / moduleSize;
                if(matrixWidth <= 0 || matrixHeight <= 0) {
                    throw NotFoundException.INSTANCE;
                }
                // Moves each sample to the middle of its module: with top=20 and moduleSize=4,
                // rows are read at y=22, 26, 30 and so on.
                int nudge = (moduleSize / 2);
                int sampleTop = top + nudge;
                int sampleLeft = left + nudge;
                BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
                for(int row = 0; row < matrixHeight; ++row) {
                    int rowOffset = row * moduleSize + sampleTop;
                    for(int column = 0; column < matrixWidth; ++column) {
                        if(image.get(sampleLeft + column * moduleSize, rowOffset)) {
                            bits.set(column, row);
                        }
                    }
                }
                decoderResult = decoder.decode(bits);
                // Pure mode reports no corner points.
                rps = DataMatrixReader.EMPTY_POINTS;
            }
            else {
                throw NotFoundException.INSTANCE;
            }
        }
        else {
            BitMatrix image = binaryBitmap.getBlackMatrix();
            Detector cornerDetector = new Detector(image);
            ResultPoint[] cornerPoints = ((WhiteRectangleDetector)cornerDetector.rectangleDetector).detect();
            // Detector points 0, 1, 3, 2 become A, B, C, D, and the four sides measured below are
            // AB, BC, CD and DA.
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[3];
            ResultPoint pointD = cornerPoints[2];

            int transitionsAB = cornerDetector.transitionsBetween(pointA, pointB);
            int transitionsBC = cornerDetector.transitionsBetween(pointB, pointC);
            int transitionsCD = cornerDetector.transitionsBetween(pointC, pointD);
            int transitionsDA = cornerDetector.transitionsBetween(pointD, pointA);

            // order the corners by the side with the fewest transitions
            ResultPoint[] corners = {pointD, pointA, pointB, pointC};
            // transitionsAB is reused as the running minimum. After these checks, the two ends of
            // the side with the fewest transitions sit at indices 1 and 2. For example, if BC is
            // smallest, the order is A, B, C, D.
            if(transitionsAB > transitionsBC) {
                corners[0] = pointA;
                corners[1] = pointB;
                corners[2] = pointC;
                corners[3] = pointD;
                transitionsAB = transitionsBC;
            }
            if(transitionsAB > transitionsCD) {
                corners[0] = pointB;
                corners[1] = pointC;
                corners[2] = pointD;
                corners[3] = pointA;
                transitionsAB = transitionsCD;
            }
            // This is the last comparison, so the minimum is not updated here.
            if(transitionsAB > transitionsDA) {
                corners[0] = pointC;
                corners[1] = pointD;
                corners[2] = pointA;
                corners[3] = pointB;
            }

            ResultPoint corner1 = corners[0];
            ResultPoint corner2 = corners[1];
            ResultPoint corner3 = corners[2];
            ResultPoint corner4 = corners[3];

            // Addition binds tighter than the shift, so this is (transitions + 1) * 4: five
            // transitions give a shift of 24.
            int shiftLength = cornerDetector.transitionsBetween(corner1, corner4) + 1 << 2;
            ResultPoint shiftedSecond = Detector.shiftPoint(corner2, corner3, shiftLength);
            ResultPoint shiftedThird = Detector.shiftPoint(corner3, corner2, shiftLength);
            // Moves corners 2 and 3 toward each other and compares their transitions to corners 1
            // and 4. If the first is not smaller, it rotates the order left by one so that corner
            // 2 leads.
            if(cornerDetector.transitionsBetween(shiftedSecond, corner1) >= cornerDetector.transitionsBetween(shiftedThird, corner4)) {
                corners[0] = corner2;
                corners[1] = corner3;
                corners[2] = corner4;
                corners[3] = corner1;
            }

            ResultPoint firstCorner = corners[0];
            ResultPoint secondCorner = corners[1];
            ResultPoint thirdCorner = corners[2];
            ResultPoint fourthCorner = corners[3];

            int transitionsFirstFourth = cornerDetector.transitionsBetween(firstCorner, fourthCorner);
            // The same (count + 1) * 4 shift form is used here to move the first and third corners
            // toward the second.
            ResultPoint shiftedFirst = Detector.shiftPoint(firstCorner, secondCorner, cornerDetector.transitionsBetween(secondCorner, fourthCorner) + 1 << 2);
            ResultPoint shiftedThirdCorner = Detector.shiftPoint(thirdCorner, secondCorner, transitionsFirstFourth + 1 << 2);
            int transitionsFirst = cornerDetector.transitionsBetween(shiftedFirst, fourthCorner);
            int transitionsThird = cornerDetector.transitionsBetween(shiftedThirdCorner, fourthCorner);
            float divisorFirst = transitionsFirst + 1;
            // Each candidate steps from the fourth corner along one side by that side's length
            // divided by (transitions + 1). The + 1 keeps the float divisor above zero.
            ResultPoint candidate1 = new ResultPoint((thirdCorner.x - secondCorner.x) / divisorFirst + fourthCorner.x, (thirdCorner.y - secondCorner.y) / divisorFirst + fourthCorner.y);
            float divisorThird = transitionsThird + 1;
            ResultPoint candidate2 = new ResultPoint((firstCorner.x - secondCorner.x) / divisorThird + fourthCorner.x, (firstCorner.y - secondCorner.y) / divisorThird + fourthCorner.y);

            // keep a valid estimate of the fourth corner, the second one unless the first crosses more transitions
            ResultPoint correctedCorner = candidate1;
            if(!cornerDetector.isValid(candidate1)) {
                correctedCorner = cornerDetector.isValid(candidate2) ? candidate2 : null;
            }
            else if(cornerDetector.isValid(candidate2)) {
                int sumFirst = cornerDetector.transitionsBetween(shiftedFirst, candidate1) + cornerDetector.transitionsBetween(shiftedThirdCorner, candidate1);
                if(sumFirst <= cornerDetector.transitionsBetween(shiftedFirst, candidate2) + cornerDetector.transitionsBetween(shiftedThirdCorner, candidate2)) {
                    correctedCorner = candidate2;
                }
            }
            corners[3] = correctedCorner;
            // corners[3] is written before this check, but a null here ends detection with
            // NotFoundException.
            if(correctedCorner == null) {
                throw NotFoundException.INSTANCE;
            }

            ResultPoint cornerA = corners[0];
            ResultPoint cornerB = corners[1];
            ResultPoint cornerC = corners[2];

            // The + 1 is already included here, so the shift below is (transitions + 1) * 4,
            // matching the shift for A on the line after.
            int transitionsAD = cornerDetector.transitionsBetween(cornerA, correctedCorner) + 1;
            ResultPoint shiftedA = Detector.shiftPoint(cornerA, cornerB, cornerDetector.transitionsBetween(cornerC, correctedCorner) + 1 << 2);
            ResultPoint shiftedC = Detector.shiftPoint(cornerC, cornerB, transitionsAD << 2);
            int transitionsA = cornerDetector.transitionsBetween(shiftedA, correctedCorner);
            int dimensionA = transitionsA + 1;
            int transitionsC = cornerDetector.transitionsBetween(shiftedC, correctedCorner);
            int dimensionC = transitionsC + 1;
            // Rounds odd dimensions up to even: 10 transitions give 11, which becomes 12; 11
            // transitions give 12, which stays.
            if((dimensionA & 1) == 1) {
                dimensionA = transitionsA + 2;
            }
            if((dimensionC & 1) == 1) {
                dimensionC = transitionsC + 2;
            }

            // Centre of the four corners, used as the point each corner is pushed away from.
            float centerX = ((cornerA.x + cornerB.x + cornerC.x + correctedCorner.x) / 4.0f);
            float centerY = ((cornerA.y + cornerB.y + cornerC.y + correctedCorner.y) / 4.0f);

            ResultPoint movedA = Detector.moveAway(cornerA, centerX, centerY);
            ResultPoint movedB = Detector.moveAway(cornerB, centerX, centerY);
            ResultPoint movedC = Detector.moveAway(cornerC, centerX, centerY);
            ResultPoint movedD = Detector.moveAway(correctedCorner, centerX, centerY);

            // Dimension C sets the shift along each side and dimension A the shift across it. Each
            // grid corner is first shifted toward its side neighbour and then toward its other
            // neighbour.
            int shiftAlong = dimensionC << 2;
            int shiftAcross = dimensionA << 2;
            ResultPoint[] gridCorners = {
                    Detector.shiftPoint(Detector.shiftPoint(movedA, movedB, shiftAlong), movedD, shiftAcross),
                    Detector.shiftPoint(Detector.shiftPoint(movedB, movedA, shiftAlong), movedC, shiftAcross),
                    Detector.shiftPoint(Detector.shiftPoint(movedC, movedD, shiftAlong), movedB, shiftAcross),
                    Detector.shiftPoint(Detector.shiftPoint(movedD, movedC, shiftAlong), movedA, shiftAcross)
            };

            ResultPoint gridA = gridCorners[0];
            ResultPoint gridB = gridCorners[1];
            ResultPoint gridC = gridCorners[2];
            ResultPoint gridD = gridCorners[3];
            // Width is measured from gridA to gridD and height from gridC to gridD, and both are
            // rounded to even as before.
            int transitionsWidth = cornerDetector.transitionsBetween(gridA, gridD);
            int matrixWidth = transitionsWidth + 1;
            int transitionsHeight = cornerDetector.transitionsBetween(gridC, gridD);
            int matrixHeight = transitionsHeight + 1;
            if((matrixWidth & 1) == 1) {
                matrixWidth = transitionsWidth + 2;
            }
            if((matrixHeight & 1) == 1) {
                matrixHeight = transitionsHeight + 2;
            }
            // nearly square: use the larger dimension for both sides
            if(matrixWidth * 4 < matrixHeight * 7 && matrixHeight * 4 < matrixWidth * 7) {
                matrixWidth = Math.max(matrixWidth, matrixHeight);
                matrixHeight = matrixWidth;
            }

            // 采样
            BitMatrix sampled = Sampler.sampleGrid(image, matrixWidth, matrixHeight, PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f, ((float)matrixWidth) - 0.5f, 0.5f, ((float)matrixWidth) - 0.5f, ((float)matrixHeight) - 0.5f, 0.5f, ((float)matrixHeight) - 0.5f, gridA.x, gridA.y, gridD.x, gridD.y, gridC.x, gridC.y, gridB.x, gridB.y));
            // The sampling maps module centres (0.5 to size−0.5) onto gridA, gridD, gridC and
            // gridB. The result reports the same four points in A, B, C, D order.
            ResultPoint[] gridPoints = {gridA, gridB, gridC, gridD};
            decoderResult = decoder.decode(sampled);
            rps = gridPoints;
        }

        // rps is either the empty pure-mode array or the four grid points from the detector path.
        Result result = new Result(decoderResult.text, decoderResult.rawBytes, rps, BarcodeFormat.DATA_MATRIX);

        // Byte segments and error-correction level are attached only when the decoder supplied
        // them.
        ArrayList byteSegments = decoderResult.byteSegments;
        if(byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }

        String s = decoderResult.ecLevel;
        if(s != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, s);
        }

        return result;
    }

    /**
     * Nothing to clear, since the decoder is built once and carries over between calls.
     */
    @Override
    public final void reset() {
    }
}
