/*
 * Handles clicks on settings menu entries, choosing what happens by the action code given at
 * construction. Codes 0, 1 and 3 open fixed screens. Code 2 registers and launches a folder picker
 * whose result is dispatched to the fragment's view model. Any other code opens the permissions
 * screen.
 */
package app.auth2

import android.content.Intent
import android.view.View
import com.fennetix.elvilio.client.app.ui.AboutActivity
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.client.app.ui.LanguageActivity
import com.fennetix.elvilio.client.app.ui.PermissionsActivity
import androidx.appcompat.app.AppCompatActivity
import app.auth.ResultDispatcher
import app.result.FolderPickerContract

class MenuClickListener(private val owner: SettingsFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> owner.startActivity(Intent(owner.requireActivity(), AboutActivity::class.java))
            1 -> owner.startActivity(Intent(owner.requireActivity(), FeedbackActivity::class.java))
            2 -> {
                // When viewModel is null the right-hand side is not evaluated, so nothing is
                // registered and the launch below is skipped as well; otherwise the `!!` inside
                // cannot fail.
                owner.viewModel?._pickBackupFolderRoot =
                    (owner.activity as AppCompatActivity).activityResultRegistry.register(
                        "selectBackupFolder",
                        FolderPickerContract(1),
                        ResultDispatcher(
                            5,
                            owner.viewModel!!
                        )
                    )
                owner.viewModel?._pickBackupFolderRoot?.launch(null)
            }
            3 -> owner.startActivity(Intent(owner.requireActivity(), LanguageActivity::class.java))
            else -> owner.startActivity(Intent(owner.requireActivity(), PermissionsActivity::class.java))
        }
    }
}
