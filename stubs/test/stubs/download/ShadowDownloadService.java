package stubs.download;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Stand-in for the system's download service behind DownloadManager, which Robolectric's ShadowDownloadManager only
 * records. An enqueued request is fetched for real over HTTP (the vendor API stand-in serves the update packages
 * under /files/) into the destination the request names; meanwhile the app's queries see it running with its byte
 * counts, then successful (or failed), as the system reports them, and the end is broadcast
 * (ACTION_DOWNLOAD_COMPLETE). The finished file is served under content://downloads/all_downloads/ID, the URI that
 * DownloadManager.getUriForDownloadedFile gives. Its progress is printed as the system's download notification.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadService extends ShadowDownloadManager {
    /** The finished downloads' files, by download id. */
    private static final Map<Long, File> files = new ConcurrentHashMap<>();

    @org.robolectric.annotation.Resetter
    public static void reset() {
        ShadowDownloadManager.reset();
        files.clear();
    }

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        download.setStatus(DownloadManager.STATUS_PENDING);
        download.setTotalSize(-1);
        Robolectric.buildContentProvider(Downloads.class).create("downloads");
        Thread fetch = new Thread(() -> fetch(id, download), "download-" + id);
        fetch.setDaemon(true);
        fetch.start();
        return id;
    }

    private static void fetch(long id, ShadowRequest download) {
        File file = new File(download.getDestination().getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
            if (connection.getResponseCode() != 200) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            download.setTotalSize(connection.getContentLengthLong());
            download.setStatus(DownloadManager.STATUS_RUNNING);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    download.setBytesSoFar(done);
                    System.out.println("Download notification: " + download.getTitle() + " " + done + " of "
                            + download.getTotalSize() + " bytes");
                }
            }
            files.put(id, file);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            System.out.println("Download notification: " + download.getTitle() + " complete (" + file.getName() + ")");
        } catch (Exception e) {
            download.setStatus(DownloadManager.STATUS_FAILED);
            System.out.println("Download notification: " + download.getTitle() + " failed: " + e);
        }
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName())));
    }

    /** The downloads provider's files: content://downloads/all_downloads/ID opens the finished download ID. */
    public static final class Downloads extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = files.get(Long.parseLong(uri.getLastPathSegment()));
            if (file == null) throw new java.io.FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
