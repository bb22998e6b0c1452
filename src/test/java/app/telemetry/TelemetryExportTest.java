package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import io.opentelemetry.api.trace.Span;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.otlp.OtlpReceiver;

/**
 * J46: the app's logs and spans go through the OpenTelemetry SDK to files on disk and from there to
 * the OTLP collector named by the elvilio.telemetryUrl setting (here the stand-in receiver).
 */
@RunWith(RobolectricTestRunner.class)

public class TelemetryExportTest {
    private OtlpReceiver receiver;

    @After
    public void tearDown() {
        if (receiver != null) receiver.close();
        TelemetryInitializer.instanceRef.set(null);
        System.clearProperty(TelemetryEndpoint.PROPERTY);
    }

    /** What ClientApplication.onCreate does: build the telemetry and publish it. */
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
    public void startLogsAndSpansReachTheCollectorDecoded() throws Exception {
        receiver = new OtlpReceiver(0);
        TelemetryInitializer telemetry = start(receiver.baseUrl());
        assertEquals(telemetry, TelemetryConfigs.currentTelemetry());

        TelemetryLogger mainLogger = new TelemetryLogger("MainActivity");
        mainLogger.info("client app version 2.1.2");
        Span span = telemetry.tracer.spanBuilder("replug").startSpan();
        try (io.opentelemetry.context.Scope ignored = span.makeCurrent()) {
            TelemetryLogger.logErrorWithCause(new TelemetryLogger("ClientApplication"), "MainActivity onActivityStarted",
                    new IllegalStateException("boom"), 4);
        } finally {
            span.end();
        }
        flushToDisk(telemetry);
        telemetry.binding.run();

        List<OtlpReceiver.Record> logs = receiver.records("log");
        assertEquals(2, logs.size());
        OtlpReceiver.Record info = logs.stream().filter(r -> "client app version 2.1.2".equals(r.get("body")))
                .findFirst().get();
        assertEquals("MainActivity", info.scope);
        assertEquals(9L, info.get("severity"));
        assertEquals("client app", info.resource.get("service.name"));
        String id = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "elvilio_telemetry_id.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals(id, info.resource.get("device.id"));

        OtlpReceiver.Record error = logs.stream().filter(r -> "MainActivity onActivityStarted".equals(r.get("body")))
                .findFirst().get();
        assertEquals(17L, error.get("severity"));
        assertTrue(error.attributes.get("exception.stacktrace").contains("IllegalStateException: boom"));
        // Logged inside the span: it carries the span's id.
        assertEquals(span.getSpanContext().getSpanId(), error.attributes.get("span.id"));

        List<OtlpReceiver.Record> spans = receiver.records("span");
        assertEquals(1, spans.size());
        assertEquals("replug", spans.get(0).get("name"));
        assertEquals(span.getSpanContext().getSpanId(), spans.get(0).get("spanId"));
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
