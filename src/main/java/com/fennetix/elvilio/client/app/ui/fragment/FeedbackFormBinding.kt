package com.fennetix.elvilio.client.app.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The view binding of the feedback form (layout fragment_feedback), with the views under the names
 * the form gives them: the slots of SettingsPanelBinding's feedback form (its kind 2), typed.
 */
class FeedbackFormBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val primaryButton: AppCompatButton,
    @JvmField val content: ConstraintLayout,
    @JvmField val secondaryButton: ConstraintLayout,
    @JvmField val icon: EditText,
    @JvmField val progressBar: EditText,
    @JvmField val titleLabel: AppCompatEditText,
    @JvmField val subtitleLabel: LinearLayout,
    @JvmField val detailLabel: SwitchCompat,
    @JvmField val valueLabel: SwitchCompat,
    @JvmField val extraLabel: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}
