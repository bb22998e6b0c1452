package app.ui.actions

import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.device2.SuccessResult
import app.feedback.ApiClient
import app.feedback.FeedbackForm
import app.feedback.FeedbackType
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The feedback submission the form's submit starts (FeedbackSubmit.kt; in the first commit DispatchFunction kind 5,
 * which stands in DispatchFunctionLeftOut with this call): the chosen logs and the picked images go up as one
 * package (LogUploadCoroutine), then the form is posted naming the uploaded object. Success becomes the model's
 * status SuccessResult with result=true; any failure goes through FeedbackErrorCoroutine (result=false with the
 * stored form). FeedbackActivity follows the status to its result page.
 */
class FeedbackSubmitCoroutine(
    private val activity: FeedbackActivity,
    private val includeDump: Boolean,
    private val includeUsbLog: Boolean,
    private val selectedImages: List<Uri>,
    private val type: FeedbackType,
    private val contact: String,
    private val description: String,
    private val contactName: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val file = LogUploadCoroutine(activity, includeDump, includeUsbLog, ArrayList(selectedImages.map { it.toString() }))()
                ?: throw IOException("Upload log file failed")
            val model = activity.getAppComponent()
            // The phone is described as brand/model/hardware platform (the field's name; no file says more).
            val form = FeedbackForm(
                type, contact, description,
                runCatching { model.deviceSession?.serialNumber }.getOrNull() ?: "",
                model.getCurrentCard()?.osVersionFlow?.value ?: "",
                "${Build.BRAND}/${Build.MODEL}/${Build.HARDWARE}",
                "Android ${Build.VERSION.RELEASE}",
                file, contactName,
            )
            ApiClient.getApiInstance().uploadFeedback(form).unwrap()
            model.setStatus(SuccessResult(Bundle().apply { putBoolean("result", true) }))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FeedbackActivity.log.logErrorWithCause("Feedback submit failed", e)
            withContext(Dispatchers.Main) { FeedbackErrorCoroutine(activity, e, null).invoke(this, null) }
        }
    }
}
