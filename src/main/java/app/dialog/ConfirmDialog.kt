package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * The alert dialog MultiTypeHolder.build makes from a DialogBuilder. Its [controller] keeps what the
 * builder set (title, message, icon, buttons, a custom view, a choice list and a footer); the dialog
 * shows them when it is created, and later changes of the title or message go to the views once
 * they exist.
 */
class ConfirmDialog(context: Context, themeResId: Int) : AlertDialog(context, resolveTheme(context, themeResId)) {

    @JvmField
    val controller = Controller(this)

    /** What the dialog shows, set before it is created; the views are filled in once it is. */
    class Controller(@JvmField val dialog: ConfirmDialog) {
        @JvmField var customView: View? = null
        @JvmField var message: CharSequence? = null
        @JvmField var messageView: TextView? = null
        @JvmField var icon: Drawable? = null
        @JvmField var iconView: ImageView? = null
        @JvmField var title: CharSequence? = null
        @JvmField var titleView: TextView? = null
        @JvmField var listLayout: Int = androidx.appcompat.R.layout.abc_select_dialog_material
        @JvmField var singleChoiceItemLayout: Int = androidx.appcompat.R.layout.select_dialog_singlechoice_material
        @JvmField var multiChoiceItemLayout: Int = androidx.appcompat.R.layout.select_dialog_multichoice_material
        @JvmField var adapter: ListAdapter? = null
        @JvmField var checkedItem: Int = -1
        @JvmField var listView: ListView? = null
        @JvmField var customFooter: View? = null
        @JvmField var hasCustomFooter: Boolean = false

        fun setButton(which: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
            dialog.setButton(which, text, listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val c = controller
        c.title?.let { setTitle(it) }
        // A custom view takes the place of the message and icon.
        if (c.customView == null) {
            c.message?.let { setMessage(it) }
            c.icon?.let { setIcon(it) }
        }
        val parts = ArrayList<View>()
        c.customView?.let { parts.add(it) }
        c.listView?.let { list ->
            list.adapter = c.adapter
            if (c.checkedItem > -1) {
                list.setItemChecked(c.checkedItem, true)
                list.setSelection(c.checkedItem)
            }
            parts.add(list)
        }
        c.customFooter?.let { parts.add(it) }
        if (parts.size == 1) {
            setView(parts[0])
        } else if (parts.size > 1) {
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            for (part in parts) {
                (part.parent as? ViewGroup)?.removeView(part)
                column.addView(part, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            setView(column)
        }
        super.onCreate(savedInstanceState)
        c.titleView = findViewById(androidx.appcompat.R.id.alertTitle)
        c.messageView = findViewById(android.R.id.message)
        c.iconView = findViewById(android.R.id.icon)
    }

    companion object {
        /** A theme id given in full (package byte set) stays; otherwise the theme's alertDialogTheme. */
        @JvmStatic
        fun resolveTheme(context: Context, themeResId: Int): Int {
            if ((themeResId ushr 24) and 0xFF >= 1) return themeResId
            val value = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)
            return value.resourceId
        }
    }
}
