package views

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the restore screen's key entry (fragment_restore_enter_key): scan, pick-image and confirm
 * buttons, the key input, the serial label and the key-verification error text.
 */
class ClientAppBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val button: AppCompatButton,
    @JvmField val button2: AppCompatButton,
    @JvmField val button3: AppCompatButton,
    @JvmField val input: AppCompatEditText,
    @JvmField val main: ConstraintLayout,
    @JvmField val line1: TextView,
    @JvmField val line2: TextView,
) : ViewBinding {

    /** The key input, as the key listeners name it. */
    @JvmField val keyInput: AppCompatEditText = input

    /** The key input, as the scan result handler names it. */
    @JvmField val keyEditText: AppCompatEditText = input

    /** The key input, as the verification error display names it. */
    @JvmField val passwordInput: AppCompatEditText = input

    /** The button a restore disables while it runs (button, the page's Cancel); its end enables it again. */
    @JvmField val confirmButton: AppCompatButton = button

    /** The serial number label. */
    @JvmField val keyText: TextView = line1

    /** The serial number label, as the incognito restore names it. */
    @JvmField val serialView: TextView = line1

    /** The key verification error text. */
    @JvmField val errorText: TextView = line2

    /** The key verification error text, as the scan result handler names it. */
    @JvmField val tvPasswordErrorKeyVerificationFailed: TextView = line2

    override fun getRoot(): View = root
}
