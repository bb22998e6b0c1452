package app.dialog

import android.view.View
import android.widget.AdapterView

/** Passes a click on a dialog's list item to the builder's item listener; a plain list then closes the dialog. */
class AdapterItemClick(
    @JvmField val params: DialogBuilder,
    @JvmField val controller: ConfirmDialog.Controller
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        params.onItemClick?.onClick(controller.dialog, position)
        if (!params.isSingleChoice) {
            controller.dialog.dismiss()
        }
    }
}
