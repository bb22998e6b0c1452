package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.fennetix.elvilio.client.app.MyTab;
import stubs.otlp.OtlpReceiver;

/**
 * The app's logs and spans go through the OpenTelemetry SDK to files on disk and from there to
 * the OTLP collector named by the elvilio.telemetryUrl setting (here the stand-in receiver): the app's
 * start, as ClientApplication and the launcher make it, then the rules of the disk buffer.
 */
@RunWith(RobolectricTestRunner.class)

public class TelemetryExportTest {
    /** The collector the setting names when the app starts (ClientApplication reads it once). */
    private static OtlpReceiver collector;
    private OtlpReceiver receiver;

    @BeforeClass
    public static void collector() throws Exception {
        collector = new OtlpReceiver(0);
        System.setProperty(TelemetryEndpoint.PROPERTY, collector.baseUrl());
        TelemetryInitializer.instanceRef.set(null);
    }

    @AfterClass
    public static void noCollector() {
        collector.close();
        System.clearProperty(TelemetryEndpoint.PROPERTY);
    }

    @After
    public void tearDown() {
        if (receiver != null) receiver.close();
        TelemetryInitializer.instanceRef.set(null);
        System.setProperty(TelemetryEndpoint.PROPERTY, collector.baseUrl());
    }

    /** A telemetry of its own, as ClientApplication.onCreate builds and publishes it, sending to url. */
    private TelemetryInitializer start(String url) throws Exception {
        System.setProperty(TelemetryEndpoint.PROPERTY, url);
        TelemetryInitializer telemetry = new TelemetryInitializer(RuntimeEnvironment.getApplication());
        TelemetryInitializer.instanceRef.set(telemetry);
        return telemetry;
    }

    /**
     * Lets the log batch processor export what it holds. A forceFlush made while the processor is
     * still finishing the previous one gets that one's result, so each call is followed by a pause.
     */
    private static void exportBatch(TelemetryInitializer telemetry) throws InterruptedException {
        telemetry.sdkProvider.getSdkLoggerProvider().forceFlush().join(5, TimeUnit.SECONDS);
        Thread.sleep(100);
    }

    /** The batch processors hand the records to the disk exporters, which close the current file. */
    private static void flushToDisk(TelemetryInitializer telemetry) throws InterruptedException {
        exportBatch(telemetry);
        telemetry.sdkProvider.getSdkTracerProvider().forceFlush().join(5, TimeUnit.SECONDS);
        telemetry.logExporter.flush();
        telemetry.spanExporter.flush();
    }

    @Test
    public void theAppsStartLogsReachTheCollectorDecoded() throws Exception {
        // As in a new process: the launcher's static logger takes this start's telemetry when it first logs (in a
        // sandbox shared with an earlier test class it still holds that one's).
        ((TelemetryLogger) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.fennetix.elvilio.client.app.ClientAppMainActivity.class, "log")).logger = null;
        MyTab.launcher();
        TelemetryInitializer telemetry = TelemetryConfigs.currentTelemetry();
        // The buffered files close as the feedback's log packer closes them; the export task's round sends them.
        flushToDisk(telemetry);
        telemetry.binding.run();

        List<OtlpReceiver.Record> logs = collector.records("log");
        OtlpReceiver.Record created = logs.stream().filter(r -> "onCreate".equals(r.get("body"))
                && "ClientAppMainActivity".equals(r.scope)).findFirst().get();
        assertEquals(9L, created.get("severity"));
        assertEquals("client app", created.resource.get("service.name"));
        String id = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "elvilio_telemetry_id.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals(id, created.resource.get("device.id"));
        assertTrue(logs.stream().anyMatch(r -> String.valueOf(r.get("body")).startsWith("launchMain")
                && 17L == (Long) r.get("severity")));
    }

    @Test
    public void recordsWrittenWhileTheCollectorIsDownAreSentWhenItIsBack() throws Exception {
        OtlpReceiver probe = new OtlpReceiver(0);
        int port = probe.port();
        probe.close();
        TelemetryInitializer telemetry = start("http://127.0.0.1:" + port);

        new TelemetryLogger("UsbDevice").logMessage("Session closed");
        flushToDisk(telemetry);
        new TelemetryLogger("UsbDevice").logWarning("Invalid packet length: 3");
        flushToDisk(telemetry);
        telemetry.binding.run();
        // Nothing was taken: both files stay on disk.
        File[] stored = telemetry.logStore.storage.listFiles();
        assertNotNull(stored);
        assertEquals(2, stored.length);

        receiver = new OtlpReceiver(port);
        telemetry.binding.run();
        List<OtlpReceiver.Record> logs = receiver.records("log");
        assertEquals(2, logs.size());
        // Oldest file first.
        assertEquals("Session closed", logs.get(0).get("body"));
        assertEquals("Invalid packet length: 3", logs.get(1).get("body"));
        assertEquals(0, telemetry.logStore.storage.listFiles().length);

        // Sent once: another round sends nothing again.
        telemetry.binding.run();
        assertEquals(2, receiver.records("log").size());
        assertFalse(telemetry.logExporter.sendStored());
    }

    @Test
    public void aRefusedRecordStaysOnDiskWithoutResendingTheOnesTaken() throws Exception {
        receiver = new OtlpReceiver(0);
        TelemetryInitializer telemetry = start(receiver.baseUrl());
        TelemetryLogger logger = new TelemetryLogger("ClipboardService");
        // Two batches in one file, then the file is closed.
        logger.logMessage("first");
        exportBatch(telemetry);
        logger.logMessage("second");
        flushToDisk(telemetry);
        assertEquals(1, telemetry.logStore.storage.listFiles().length);

        receiver.acceptLimit = 1;
        telemetry.binding.run();
        assertEquals(1, receiver.records("log").size());
        assertEquals(1, telemetry.logStore.storage.listFiles().length);

        receiver.acceptLimit = Integer.MAX_VALUE;
        telemetry.binding.run();
        List<OtlpReceiver.Record> logs = receiver.records("log");
        assertEquals(2, logs.size());
        assertEquals("first", logs.get(0).get("body"));
        assertEquals("second", logs.get(1).get("body"));
        assertEquals(0, telemetry.logStore.storage.listFiles().length);
    }
}
