package app.dispatch;

import X5.G_2;

/**
 * ZXing's ReedSolomonDecoder.decode (syndromes, the extended Euclidean algorithm over GenericGFPoly, Chien
 * search and Forney's formula), which R8 merged into MultiDispatcher, moved out of it as it stood. No app code
 * reaches it and it names scrambled zxing classes (e2.a is GenericGF), so it stays out of the build
 * (build/not-compiling.txt).
 */
public class MultiDispatcherReedSolomon {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherReedSolomon(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Reed-Solomon error correction, applied to the received codewords in place
    public void correctErrors(int[] received, int numECCodewords) throws e2.b_2 {
        int[] coefficients = received;
        // An empty array is rejected before any decoding starts.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zeros are trimmed so the first coefficient is nonzero; {0, 0, 5, 3} becomes {5,
        // 3}, and an all-zero array collapses to {0}.
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int newLength = length - firstNonZero;
                coefficients = new int[newLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, newLength);
            }
        }
        int[] syndromeCoefficients = new int[numECCodewords];
        boolean noError = true;
        int index = 0;
        e2.a field;
        while (true) {
            field = (e2.a) this.value;
            if (index >= numECCodewords) {
                break;
            }
            int point = field.a[field.g + index];
            int evaluation;
            // A zero point yields the last coefficient and a point of one yields the XOR of all
            // coefficients; any other point is evaluated by Horner's rule from the first
            // coefficient onward.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                evaluation = 0;
                for (int k = 0; k < count; k++) {
                    int coefficient = coefficients[k];
                    e2.a unusedField = e2.a.h;
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int count = coefficients.length;
                for (int k = 1; k < count; k++) {
                    evaluation = field.b(point, evaluation) ^ coefficients[k];
                }
            }
            // Syndromes are stored back to front: with four error-correction codewords, index 0
            // lands in slot 3 and index 3 in slot 0.
            syndromeCoefficients[numECCodewords - 1 - index] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
            index++;
        }
        // When every syndrome is zero the received array is left unchanged.
        if (noError) {
            return;
        }
        G_2 divisor = new G_2(field, syndromeCoefficients);
        if (numECCodewords < 0) {
            throw new IllegalArgumentException();
        }
        int[] monomialCoefficients = new int[numECCodewords + 1];
        monomialCoefficients[0] = 1;
        G_2 remainder = new G_2(field, monomialCoefficients);
        // After this swap the first polynomial is the lower-degree one, so the swap that opens
        // each loop pass makes the higher-degree polynomial the one being reduced.
        if (remainder.D() >= divisor.D()) {
            G_2 swap = remainder;
            remainder = divisor;
            divisor = swap;
        }
        G_2 zero = field.c;
        G_2 t = field.d;
        G_2 tLast = zero;
        // extended Euclidean algorithm
        while (true) {
            G_2 swap = remainder;
            remainder = divisor;
            divisor = swap;
            // The loop ends once the degree drops below half the codeword count, using integer
            // division: with 7 codewords that means a degree below 3.
            if (divisor.D() < numECCodewords / 2) {
                break;
            }
            if (divisor.J()) {
                throw new e2.b_2("r_{i-1} was zero");
            }
            int leadingInverse = field.a(divisor.C(divisor.D()));
            G_2 quotient = zero;
            G_2 subtrahend;
            for (; remainder.D() >= divisor.D() && !remainder.J(); remainder = remainder.h(subtrahend)) {
                int degreeDiff = remainder.D() - divisor.D();
                int scale = field.b(remainder.C(remainder.D()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                G_2 term;
                if (scale == 0) {
                    term = zero;
                } else {
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    term = new G_2(field, termCoefficients);
                }
                quotient = quotient.h(term);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                e2.a divisorField = (e2.a) divisor.h;
                if (scale == 0) {
                    subtrahend = divisorField.c;
                } else {
                    int[] divisorCoefficients = (int[]) divisor.i;
                    int divisorLength = divisorCoefficients.length;
                    // The extra zero entries at the end shift the scaled divisor up by degreeDiff;
                    // a divisor of length 3 with degreeDiff 2 gives a product of length 5 whose
                    // last two entries are zero.
                    int[] product = new int[degreeDiff + divisorLength];
                    for (int k = 0; k < divisorLength; k++) {
                        product[k] = divisorField.b(divisorCoefficients[k], scale);
                    }
                    subtrahend = new G_2(divisorField, product);
                }
            }
            e2.a tField = (e2.a) t.h;
            e2.a quotientField = (e2.a) quotient.h;
            if (!quotientField.equals(tField)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            G_2 product;
            if (!quotient.J() && !t.J()) {
                int[] quotientCoefficients = (int[]) quotient.i;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = (int[]) t.i;
                int tLength = tCoefficients.length;
                // A full product has one fewer coefficient than the two lengths combined; lengths
                // 3 and 2 give 4.
                int[] productCoefficients = new int[quotientLength + tLength - 1];
                for (int k = 0; k < quotientLength; k++) {
                    int quotientCoefficient = quotientCoefficients[k];
                    for (int m = 0; m < tLength; m++) {
                        productCoefficients[k + m] ^= quotientField.b(quotientCoefficient, tCoefficients[m]);
                    }
                }
                product = new G_2(quotientField, productCoefficients);
            } else {
                product = quotientField.c;
            }
            G_2 nextT = product.h(tLast);
            // Each pass must leave the reduced polynomial below the divisor's degree, otherwise
            // the loop would not make progress.
            if (remainder.D() >= divisor.D()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            tLast = t;
            t = nextT;
        }
        int sigmaTildeAtZero = t.C(0);
        // A zero value ends decoding with the checked exception instead of being used to scale the
        // two polynomials below.
        if (sigmaTildeAtZero == 0) {
            throw new e2.b_2("sigmaTilde(0) was zero");
        }
        G_2[] sigmaOmega = new G_2[2];
        int inverse = field.a(sigmaTildeAtZero);
        sigmaOmega[0] = t.L(inverse);
        sigmaOmega[1] = divisor.L(inverse);
        G_2 errorLocator = sigmaOmega[0];
        G_2 errorEvaluator = sigmaOmega[1];
        int numErrors = errorLocator.D();
        int[] errorLocations;
        // A single error takes its location straight from the locator without searching.
        if (numErrors == 1) {
            errorLocations = new int[]{errorLocator.C(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // The search stops as soon as numErrors roots are found; finding fewer is reported as
            // a decoding failure.
            for (int k = 1; k < field.e && found < numErrors; k++) {
                if (errorLocator.z(k) == 0) {
                    errorLocations[found] = field.a(k);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new e2.b_2("Error locator degree does not match number of roots");
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        for (int k = 0; k < locationCount; k++) {
            int locationInverse = field.a(errorLocations[k]);
            int denominator = 1;
            for (int m = 0; m < locationCount; m++) {
                if (k != m) {
                    int term = field.b(errorLocations[m], locationInverse);
                    // The ternary flips only the lowest bit, so it equals 1 XOR term; for example
                    // 6 becomes 7 and 7 becomes 6.
                    denominator = field.b(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[k] = field.b(errorEvaluator.z(locationInverse), field.a(denominator));
            if (field.g != 0) {
                errorMagnitudes[k] = field.b(magnitude, locationInverse);
            }
        }
        for (int k = 0; k < errorLocations.length; k++) {
            // Positions are measured from the end of the untrimmed received array, not the trimmed
            // copy; with length 10 and a table value of 3 the corrected index is 6.
            int lastIndex = received.length - 1;
            int location = errorLocations[k];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            int position = lastIndex - field.b[location];
            if (position < 0) {
                throw new e2.b_2("Bad error location");
            }
            // Corrections are applied in place by XOR, so the caller's array holds the corrected
            // codewords afterwards.
            received[position] ^= errorMagnitudes[k];
        }
    }
}
