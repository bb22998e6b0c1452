package ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the settings screen (fragment_settings), built by SettingsFragment from the
 * inflated layout: the menu rows (about, feedback, backup folder, language, permissions), the
 * switch and the text of the third row.
 */
class ClientAppBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val item0: ConstraintLayout,
    @JvmField val item1: ConstraintLayout,
    @JvmField val item2: ConstraintLayout,
    @JvmField val item3: ConstraintLayout,
    @JvmField val item4: ConstraintLayout,
    @JvmField val switchItem: SwitchCompat,
    @JvmField val detailText: TextView,
) : ViewBinding {

    override fun getRoot(): View = root
}
