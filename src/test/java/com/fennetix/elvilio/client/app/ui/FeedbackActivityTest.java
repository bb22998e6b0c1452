package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.fennetix.elvilio.client.app.MyTab;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment;
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackResultFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.vendorapi.VendorApiServer;

/**
 * Feedback, opened from the My tab, against the vendor API and object-store stand-ins: an empty description is
 * refused; a contact, a description, two picked images and the app's logs reach the API and the store; a failed
 * upload shows the failure result, whose retry brings the form back as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {
    private final VendorApiServer server = VendorApiServer.shared();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreKey() {
        server.setSecret("/api/operation/api/feedback/", VendorApiServer.FEEDBACK_SECRET);
    }

    private static Object page(FeedbackActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_bg_box);
        return host.getChildFragmentManager().getFragments().get(0);
    }

    private static void submit(FeedbackFragment form) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the submit button takes one tap per 2 s
        form.binding.primaryButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    private FeedbackFragment form(String contact, String description) throws Exception {
        FeedbackActivity activity = MyTab.tap(MyTab.open(), R.id.cl_settings_row3, FeedbackActivity.class);
        FeedbackFragment form = (FeedbackFragment) page(activity);
        for (int i = 0; i < 2; i++) {
            form.binding.subtitleLabel.findViewById(R.id.cell_1).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("image/*", pick.intent.getType());
            File image = folder.newFile("shot" + i + ".png");
            ImageIO.write(new BufferedImage(8, 8 + i, BufferedImage.TYPE_INT_RGB), "png", image);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        form.binding.icon.setText(contact);
        form.binding.titleLabel.setText(description);
        form.binding.detailLabel.setChecked(true);
        return form;
    }

    private static FeedbackResultFragment result(FeedbackFragment form) throws Exception {
        FeedbackActivity activity = (FeedbackActivity) form.requireActivity();
        MyTab.waitFor(() -> page(activity) instanceof FeedbackResultFragment);
        return (FeedbackResultFragment) page(activity);
    }

    @Test
    public void aFeedbackWithImagesAndLogsReachesTheApiAndTheStore() throws Exception {
        FeedbackFragment form = form("user@example.com", "");
        int before = server.feedbacks.size();
        submit(form);
        assertEquals(form.getString(R.string.hint_no_description), ShadowToast.getTextOfLatestToast());
        assertEquals(form, page((FeedbackActivity) form.requireActivity()));

        form.binding.titleLabel.setText("screen goes black");
        submit(form);
        FeedbackResultFragment done = result(form);
        assertEquals(done.getString(R.string.msg_submit_success), ((TextView) done.binding.payload).getText().toString());

        assertEquals(before + 1, server.feedbacks.size());
        String posted = server.feedbacks.get(before);
        assertTrue(posted.contains("\"contact\":\"user@example.com\""));
        assertTrue(posted.contains("\"description\":\"screen goes black\""));
        Matcher file = Pattern.compile("\"file\":\"([^\"]*)\"").matcher(posted);
        assertTrue(file.find());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.objects.get("feedback-logs/" + file.group(1))))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entries.add(e.getName());
        }
        assertTrue(entries.toString(), entries.contains("client/img/user_0.png") && entries.contains("client/img/user_1.png"));
        assertTrue(entries.toString(), entries.stream().anyMatch(n -> n.startsWith("logs/")));
    }

    @Test
    public void aFailedUploadShowsTheFailureAndRetryBringsTheFormBack() throws Exception {
        server.setSecret("/api/operation/api/feedback/", "a key the server no longer takes");
        FeedbackFragment form = form("+1 (555) 010-0000", "no sound");
        submit(form);
        FeedbackResultFragment failed = result(form);
        assertEquals(failed.getString(R.string.msg_submit_error), ((TextView) failed.binding.payload).getText().toString());

        FeedbackActivity activity = (FeedbackActivity) failed.requireActivity();
        ((TextView) failed.binding.primary).performClick();
        ShadowLooper.idleMainLooper();
        FeedbackFragment again = (FeedbackFragment) page(activity);
        assertEquals("+1 (555) 010-0000", again.binding.icon.getText().toString());
        assertEquals("no sound", again.binding.titleLabel.getText().toString());
    }
}
