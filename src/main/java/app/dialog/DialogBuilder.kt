package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

/** What a dialog is built from: texts, icon, views, buttons, list and listeners, set before build. */
class DialogBuilder(@JvmField val context: Context) {

    @JvmField
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @JvmField
    var icon: Drawable? = null

    @JvmField
    var title: CharSequence? = null

    /** The custom title view, in place of the title text and icon. */
    @JvmField
    var view: View? = null

    @JvmField
    var message: CharSequence? = null

    @JvmField
    var positiveText: CharSequence? = null

    @JvmField
    var positiveListener: DialogInterface.OnClickListener? = null

    @JvmField
    var negativeText: CharSequence? = null

    @JvmField
    var negativeListener: DialogInterface.OnClickListener? = null

    @JvmField
    var cancelable: Boolean = true

    @JvmField
    var keyListener: DialogInterface.OnKeyListener? = null

    @JvmField
    var adapter: Any? = null

    @JvmField
    var onItemClick: DialogInterface.OnClickListener? = null

    /** The custom content view, shown below the message. */
    @JvmField
    var footer: View? = null

    @JvmField
    var checkedItem: Int = -1

    @JvmField
    var isSingleChoice: Boolean = false
}
