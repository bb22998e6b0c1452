package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * The system picker for a folder the user gives the app (shared folder, backup folder). Kind 1 picks a
 * directory tree (ACTION_OPEN_DOCUMENT_TREE), any other kind one document of any type; the input is the
 * location to start from, if any. The result is the picked Uri, or null when the picker was cancelled.
 * Access is asked persistable, read and write, so the caller can keep it across restarts.
 */
class FolderPickerContract(private val kind: Int) : ActivityResultContract<Uri?, Uri?>() {

    override fun createIntent(context: Context, input: Uri?): Intent {
        val intent = if (kind == 1) {
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        }
        if (input != null) intent.putExtra("android.provider.extra.INITIAL_URI", input)
        return intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
