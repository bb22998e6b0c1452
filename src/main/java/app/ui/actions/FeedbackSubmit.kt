package app.ui.actions

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.device2.IdleResult
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val EMAIL = Regex("^[a-zA-Z0-9]([a-zA-Z0-9._-]*[a-zA-Z0-9])?@[a-zA-Z0-9]([a-zA-Z0-9.-]*[a-zA-Z0-9])?\\.[a-zA-Z]{2,}$")
private val PHONE = Regex("^\\+?[0-9\\s\\-\\(\\)]*[0-9]+[0-9\\s\\-\\(\\)]*$")

/**
 * The feedback form's submit check (DispatchFunction kind 5 of the first commit, which stands as it stood in
 * DispatchFunctionLeftOut). The description, then the contact are checked in that order and only the first
 * failure is shown, as a toast: an empty description, an empty contact, a contact over 64 characters, or one that
 * is neither an e-mail address (one "@", no "..", a domain of two or more characters) nor a phone number (digits,
 * spaces, hyphens, parentheses, a leading "+"). A valid form becomes the fragment's arguments, the screen moves to
 * its waiting page, the status goes idle and FeedbackSubmitCoroutine runs on the model's scope (IO), kept in the
 * activity's scope so that it can be cancelled.
 */
fun FeedbackFragment.submitChecked() {
    val description = binding.titleLabel.text.toString()
    val contact = binding.icon.text.toString()
    val domain = contact.split("@").getOrNull(1)
    val error = when {
        description.isEmpty() -> getString(R.string.hint_no_description)
        contact.isEmpty() -> getString(R.string.hint_no_contact)
        contact.length > 64 -> getString(R.string.hint_invalid_contact)
        (!EMAIL.matches(contact) || contact.contains("..") || contact.split("@").size != 2 ||
            domain!!.contains("..") || domain.trim().length < 2) && !PHONE.matches(contact) ->
            getString(R.string.hint_invalid_contact)
        else -> ""
    }
    if (error.isNotEmpty()) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
        return
    }
    arguments = Bundle().apply {
        putString("type", type.name)
        putString("contact", contact)
        putString("description", description)
        putString("name", binding.progressBar.text.toString())
        putBoolean("uploadClientLog", binding.detailLabel.isChecked)
        putBoolean("uploadDeviceLog", binding.valueLabel.isChecked)
    }
    NavHostFragment.findNavController(this).navigate(R.id.action_to_loading)
    val activity = requireActivity() as FeedbackActivity
    val model = activity.getAppComponent()
    model.setStatus(IdleResult.instance)
    activity.scope = model.viewModelScope.launch(
        Dispatchers.IO,
        block = FeedbackSubmitCoroutine(
            activity, binding.detailLabel.isChecked, binding.valueLabel.isChecked, ArrayList(imageUris), type, contact,
            description, binding.progressBar.text.toString(),
        ),
    )
}
