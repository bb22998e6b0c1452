/*
 * The int kind, fixed at construction, selects which test runs: kind 0 accepts connection-level
 * IOExceptions, kind 1 accepts a PrimaryRecord and kind 2 a SecondaryRecord among ReportEntry
 * values, and any other kind accepts a PendingResult that is not finished.
 */
package app.net;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.function.Predicate;

import app.records.PrimaryRecord;
import app.records.SecondaryRecord;
import app.reports.ReportEntry;
import app.results.PendingResult;

public final class ErrorPredicate implements Predicate {
    public final int kind;

    public ErrorPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object obj) {
        // Each branch casts obj to the type it expects, so passing a value of the wrong type for
        // this kind throws ClassCastException instead of returning false.
        switch (this.kind) {
            case 0:
                {
                    // connection-level failures
                    IOException e = (IOException) obj;
                    return e instanceof SocketTimeoutException || e instanceof ConnectException
                            || e instanceof UnknownHostException || e instanceof SocketException;
                }
            case 1:
                return PrimaryRecord.class.isInstance((ReportEntry) obj);
            case 2:
                return SecondaryRecord.class.isInstance((ReportEntry) obj);
            default:
                return !((PendingResult) obj).finished;
        }
    }
}
