/*
 * Shows the activity_ota layout, and its only behaviour is padding the root view by the system bar
 * insets.
 */
package com.fennetix.elvilio.client.app.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fennetix.elvilio.client.app.R
import app.ui.actions.BaseActivity

class OTAActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(requireViewById<View>(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * The elvis guard throws a NullPointerException named rootView if inflation yields null, and
     * the root must be a ConstraintLayout for the cast to succeed.
     */
    override fun inflateContentView(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_ota, null, false)
            ?: throw NullPointerException("rootView")

        return root as ConstraintLayout
    }
}
