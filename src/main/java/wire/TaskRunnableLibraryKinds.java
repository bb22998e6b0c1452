package wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.auth2.DeviceHomeFragment;

import app.camera.ColorMath;

import app.codec.ResponseMessage;

import app.device2.ConnectionState;

import app.dispatch2.DispatchAdapter;
import app.dispatch2.DispatchHost;
import app.dispatch2.DispatchOperation;
import app.dispatch2.OperationDispatcher;

import app.telemetry.TelemetryLogger;

import app.transport.SocketConnection;

import app.ui.actions.WebChatController;
import app.ui.actions.WebChatDesktopDialogOpenRequest;

import app.ui.binding.ConstraintBinding;
import app.ui.binding.ListScreenHolder;

import app.update.UpdateInfo;
import app.update.UpdatePackage;

import barcode.DecodeResult;
import barcode.ResultMetadataType;

import collections.ArraysUtilsKt;
import collections.EmptyList;

import com.fennetix.elvilio.client.app.ui.AboutActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment;

import common.ExportResult;

import format.MessageFormatter;

import handlers.AsyncHandlers;

import imaging.RawImage;

import processing.BatchProcessor;

import results.ResultEvent;

import runtime.Intrinsics;

import scanner.CaptureManager;
import scanner.ScanResult;
import scanner.SourceFrame;

import tasks.IBinderService;
import tasks.SerialExecutor;

import text.StringFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;

/**
 * The kinds of TaskRunnable that no app code posts, moved out of it as they stood in the first
 * commit: the OTLP exporters' marshaler pools (0 and 1, PendingQueue), a typeface callback (2),
 * OpenTelemetry's batch processor (9), the metric reader's result consumer (10, which only the
 * left-out metrics/InstrumentBuilder posts), a serial executor (11), an operation dispatcher (12),
 * AndroidX's ProfileInstaller (13) and zxing-android-embedded's capture result (the default). They
 * name library classes under names that are missing here, so this file stays out of the build
 * (build/not-compiling.txt); the app's kinds (3 to 8) stay in TaskRunnable.
 */
final class TaskRunnableLibraryKinds {
    private TaskRunnableLibraryKinds() {
    }

    /**
     * Runs one of several deferred tasks, chosen by kind. The runtime types of target and source must
     * match the chosen branch, or its casts fail.
     */
    public final class TaskRunnable
    implements Runnable {
        // Selects which deferred task runs on the target and source.
        public final int kind;
        public final Object target;
        public final Object source;

        public TaskRunnable(Object target, int kind, Object source) {
            this.kind = kind;
            this.target = target;
            this.source = source;
        }

        @Override
        public final void run() {
            switch (this.kind) {
                case 0: {
                    PendingQueue pendingQueue = (PendingQueue)this.target;
                    pendingQueue.getClass();
                    BatchMessage batchMessage = (BatchMessage)this.source;
                    // The message's scratch state is reset before it goes back on the queue, so the
                    // next user starts from empty.
                    batchMessage.writer.reset();
                    pendingQueue.queue.add(batchMessage);
                    break;
                }
                case 1: {
                    PendingQueue pendingQueue = (PendingQueue)this.target;
                    pendingQueue.getClass();
                    ResponseMessage responseMessage = (ResponseMessage)this.source;
                    responseMessage.scratch.reset();
                    pendingQueue.queue.add(responseMessage);
                    break;
                }
                case 2: {
                    ((ColorMath)this.target).applyTypeface((Typeface)this.source);
                    break;
                }
                case 9: {
                    Set pendingExports = ((BatchProcessor)this.target).pendingExports;
                    ExportResult exportResult = (ExportResult)this.source;
                    // The export is removed from the pending set whatever its outcome. Only a failure
                    // is logged, at FINE level.
                    pendingExports.remove(exportResult);
                    if (exportResult.isSuccess()) break;
                    Level level = Level.FINE;
                    BatchProcessor.LOGGER.log(level, "Exporter failed");
                    break;
                }
                case 10: {
                    ((Consumer)this.target).accept((ResultEvent)this.source);
                    break;
                }
                case 11: {
                    Runnable task = (Runnable)this.source;
                    SerialExecutor executor = (SerialExecutor)this.target;
                    executor.getClass();
                    // scheduleNext() runs in finally, so the executor moves on to the next task even
                    // if this one throws.
                    try {
                        task.run();
                    }
                    finally {
                        executor.scheduleNext();
                    }
                    break;
                }
                case 12: {
                    OperationDispatcher dispatcher = (DispatchHost)this.target;
                    Intrinsics.checkNotNullParameter(dispatcher, "this$0");
                    DispatchOperation operation = (DispatchOperation)this.source;
                    Intrinsics.checkNotNullParameter(operation, "$operation");
                    dispatcher.runOperation(operation);
                    break;
                }
                case 13: {
                    ((ProfileInstallerInitializer)this.target).getClass();
                    Handler handler;
                    // From API 28 an asynchronous main-thread handler is used. Older versions fall
                    // back to a plain handler on the main looper.
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = AsyncHandlers.createAsync(Looper.getMainLooper());
                    } else {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // The delay is 5000 ms plus a random 0 to 999 ms, so between 5000 and 5999 ms.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    Context context = (Context)this.source;
                    handler.postDelayed(new IBinderService(context, 1), delay + 5000);
                    break;
                }
                default: {
                    int segmentIndex = 0;
                    String imagePath = null;
                    CaptureManager captureManager = (CaptureManager)((DispatchAdapter)this.target).target;
                    boolean returnImagePath = captureManager.returnImagePath;
                    ScanResult scanResult = (ScanResult)this.source;
                    Activity activity = captureManager.activity;
                    // The image is saved only when the caller asked for its path. Otherwise no file is
                    // written.
                    if (returnImagePath) {
                        SourceFrame frame = scanResult.frame;
                        RawImage rawImage = frame.image;
                        Rect rect = new Rect(0, 0, rawImage.width, rawImage.height);
                        YuvImage yuvImage = new YuvImage(rawImage.data, frame.format, rawImage.width, rawImage.height, null);
                        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                        yuvImage.compressToJpeg(rect, 90, jpegStream);
                        byte[] jpegBytes = jpegStream.toByteArray();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The image is decoded at half width and half height. For example, 1920x1080
                        // becomes 960x540.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                        int rotation = frame.rotation;
                        // The bitmap is rotated only when the frame reports a rotation, so an upright
                        // frame is not copied.
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        }
                        try {
                            File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                            FileOutputStream fileStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                            fileStream.close();
                            imagePath = file.getAbsolutePath();
                        }
                        catch (IOException iOException) {
                            Log.w("j", "Unable to create temporary file and store bitmap! " + iOException);
                        }
                    }
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.addFlags(524288);
                    intent.putExtra("SCAN_RESULT", scanResult.result.text);
                    DecodeResult result = scanResult.result;
                    intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                    byte[] rawBytes = result.rawBytes;
                    // Raw bytes are added only when they are present and non-empty.
                    if (rawBytes != null && rawBytes.length > 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                    }
                    Map metadata = result.metadata;
                    if (metadata != null) {
                        ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                        if (metadata.containsKey(extensionKey)) {
                            intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                        }
                        Number orientation = (Number)metadata.get(ResultMetadataType.ORIENTATION);
                        if (orientation != null) {
                            intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                        }
                        String errorCorrectionLevel = (String)metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                        if (errorCorrectionLevel != null) {
                            intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                        }
                        Iterable byteSegments = (Iterable)metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                        if (byteSegments != null) {
                            // Segments are numbered from 0 in iteration order, one extra per segment.
                            for (byte[] segment : (Iterable<byte[]>)byteSegments) {
                                intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                                segmentIndex++;
                            }
                        }
                    }
                    if (imagePath != null) {
                        intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                    }
                    // -1 is the result code for success. The capture screen closes once the result is
                    // set.
                    activity.setResult(-1, intent);
                    captureManager.finish();
                }
            }
        }
    }
}
