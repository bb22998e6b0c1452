package app.dispatch2

import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.Serializable

/**
 * androidx.profileinstaller's ProfileInstallReceiver result diagnostics, which R8 merged into DispatchAdapter,
 * moved out of it as it stood. No app code reaches it and it implements a scrambled library interface, so it
 * stays out of the build (build/not-compiling.txt).
 */
internal class DispatchAdapterProfileInstaller(val kind: Int, var target: Any?) : u0.c_2 {

    override fun f(code: Int, serializable: Serializable?) {
        val s = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the serializable attached as a Throwable;
        // unknown codes log an empty message, and the result code is set in every case.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, serializable as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
}
