package views

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import actions.ActionSpec

/** The accessibility actions a view keeps, and the notice to accessibility services when they change. */
object ViewTagStore {

    @JvmStatic
    fun removeAction(view: View, actionId: Int) {
        ViewCompat.removeAccessibilityAction(view, actionId)
    }

    /** Tells accessibility services that the view's state changed, when any service is listening. */
    @JvmStatic
    fun notifyChanged(view: View, changeType: Int) {
        val manager = view.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (manager == null || !manager.isEnabled) {
            return
        }
        view.parent?.notifySubtreeAccessibilityStateChanged(view, view, changeType)
    }

    @JvmStatic
    fun replaceAction(view: View, action: ActionSpec, command: AccessibilityViewCommand?) {
        ViewCompat.replaceAccessibilityAction(
            view,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(action.actionId, null),
            null,
            command
        )
    }
}
