/*
 * Receives the result of a system file, folder or media picker and resumes a waiting coroutine
 * with the chosen URIs, after first taking a persistable read grant on each one. kind selects the
 * shape of the result: 0 and 2 take a List of URIs, and 1 takes a single folder Uri. With a null
 * or empty result, each kind resumes with an empty list.
 */
package app.elvilio;

import android.net.Uri;
import android.util.Log;

import java.util.List;

import app.telemetry.TelemetryLogger;

public final class PickerResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final kotlinx.coroutines.CancellableContinuationImpl resume;
    public final FlashTransferSession host;

    public PickerResultCallback(kotlinx.coroutines.CancellableContinuationImpl resume, FlashTransferSession host, int kind) {
        this.kind = kind;
        this.resume = resume;
        this.host = host;
    }

    /**
     * This two-argument form sets kind to 1, the single-folder case.
     */
    public PickerResultCallback(FlashTransferSession host, kotlinx.coroutines.CancellableContinuationImpl resume) {
        this.kind = 1;
        this.host = host;
        this.resume = resume;
    }

    @Override
    public final void onActivityResult(Object p0) {
        switch(this.kind) {
            case 0: {
                List list = (List)p0;
                kotlinx.coroutines.CancellableContinuationImpl resume = this.resume;
                TelemetryLogger logger = FlashTransferSession.logger;
                // A null list and an empty list are handled the same way.
                if(list != null && !list.isEmpty()) {
                    TelemetryLogger.log(logger, "Files picked: " + list);
                    FlashTransferSession host = this.host;
                    for(Uri uri : (List<Uri>)list) {
                        try {
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so only read access
                            // is persisted. A SecurityException for one URI is logged and the loop
                            // moves on, so the coroutine is still resumed with the full list,
                            // including any URI that lacks a grant.
                            host.context.getContentResolver().takePersistableUriPermission(uri, 1);
                        }
                        catch(SecurityException e) {
                            TelemetryLogger.logThrowable(logger, "Failed to take persistable permission for URI: " + uri, e, 4);
                        }
                    }
                    // Resumes with the list object the picker delivered.
                    resume.resumeWith(list);
                }
                else {
                    TelemetryLogger.log(logger, "File picker cancelled or failed");
                    // A null or empty result resumes with kotlin.collections.CollectionsKt.emptyList(), so the caller is never left
                    // suspended.
                    resume.resumeWith(kotlin.collections.CollectionsKt.emptyList());
                }
                return;
            }
            case 1: {
                Uri uri = (Uri)p0;
                kotlinx.coroutines.CancellableContinuationImpl resume = this.resume;
                TelemetryLogger logger = FlashTransferSession.logger;
                if(uri != null) {
                    TelemetryLogger.log(logger, "Folder picked: " + uri);
                    this.host.context.getContentResolver().takePersistableUriPermission(uri, 1);
                    TelemetryLogger.log(logger, "Files picked: " + uri);
                    // The single folder URI is wrapped with listOf, so this kind resumes with a
                    // List just as the other kinds do.
                    resume.resumeWith(kotlin.collections.CollectionsKt.listOf(uri));
                }
                else {
                    TelemetryLogger.log(logger, "Folder picker cancelled or failed");
                    resume.resumeWith(kotlin.collections.CollectionsKt.emptyList());
                }
                return;
            }
            default: {
                TelemetryLogger logger = FlashTransferSession.logger;
                List list = (List)p0;
                kotlinx.coroutines.CancellableContinuationImpl resume = this.resume;
                // The same grant loop as kind 0, except that each URI is logged one by one just
                // before its grant and the list as a whole is not logged.
                if(list != null && !list.isEmpty()) {
                    FlashTransferSession host = this.host;
                    for(Uri uri : (List<Uri>)list) {
                        try {
                            TelemetryLogger.log(logger, "Folder picked: " + uri);
                            host.context.getContentResolver().takePersistableUriPermission(uri, 1);
                        }
                        catch(SecurityException e) {
                            TelemetryLogger.logThrowable(logger, "Failed to take persistable permission for URI: " + uri, e, 4);
                        }
                    }
                    resume.resumeWith(list);
                }
                else {
                    // An empty or null media result is logged under the PhotoPicker tag and
                    // resumes with kotlin.collections.CollectionsKt.emptyList().
                    Log.d("PhotoPicker", "No media selected");
                    resume.resumeWith(kotlin.collections.CollectionsKt.emptyList());
                }
                return;
            }
        }
    }
}
