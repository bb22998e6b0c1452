package app.qrcode

import app.dynamic.ClearTextHandler
import app.dynamic.PasswordToggleHandler
import app.dynamic.PopupController
import android.text.method.PasswordTransformationMethod
import com.google.android.material.datepicker.l_2
import android.view.View

/**
 * Material's text-field end-icon click handling (clear text, the exposed dropdown's icon, the password
 * toggle) and the date picker's toggle, which R8 merged into ClickHandler as its kinds 17 to 19 and its
 * default, moved out of it as they stood. No app code makes a ClickHandler of these kinds (the app's
 * kinds are 0 to 16), and the delegates they cast to are package-private in Material, so this stays out
 * of the build (build/not-compiling.txt).
 */
class ClickHandlerMaterialParts(@JvmField val kind: Int, @JvmField val target: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val target = this.target
        when (kind) {
            17 -> {
                val handler = target as ClearTextHandler
                val editText = handler.editText
                if (editText != null) {
                    editText.text?.clear()
                    handler.refreshState()
                }
            }
            18 -> (target as PopupController).onIconClick()
            19 -> {
                val handler = target as PasswordToggleHandler
                val editText = handler.editText
                if (editText != null) {
                    // Changing the transformation method can move the cursor, so the end is saved
                    // first. It is restored only when it is 0 or more, since -1 means no
                    // selection.
                    val selectionEnd = editText.selectionEnd
                    if (handler.editText != null &&
                        handler.editText.transformationMethod is PasswordTransformationMethod
                    ) {
                        handler.editText.transformationMethod = null
                    } else {
                        handler.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        handler.editText.setSelection(selectionEnd)
                    }
                    handler.refreshState()
                }
            }
            else -> {
                (target as l_2).Y()
                throw NullPointerException()
            }
        }
    }
}
