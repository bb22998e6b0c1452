/*
 * Shows a language picker. inflateContentView builds a ConstraintBinding from the
 * activity_language layout, and onCreate then pads the root for system bars, wires the image and
 * three containers to LanguageClickListener with indices 0 to 3, and starts the languageSaver and
 * languageLoader coroutines. selectLanguage passes the chosen language to languageRedirect in the
 * activity's lifecycle scope.
 */
package com.fennetix.elvilio.client.app.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.fennetix.elvilio.client.app.R
import app.ui.binding.ConstraintBinding
import kotlinx.coroutines.launch
import app.ui.actions.BaseActivity
import app.ui.actions.LanguageClickListener
import app.ui.actions.languageLoader
import app.ui.actions.languageRedirect
import app.ui.actions.languageSaver

class LanguageActivity : BaseActivity() {
    lateinit var binding: ConstraintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pads the root by the system bar insets so that content is not drawn beneath them;
        // requireViewById throws if no view has the id R.id.main.
        ViewCompat.setOnApplyWindowInsetsListener(requireViewById<View>(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // binding must already have been assigned by inflateContentView at this point, or the
        // lateinit access throws.
        binding.image.setOnClickListener(LanguageClickListener(this, 0))
        // languageSaver starts partway through the listener setup, and languageLoader starts after
        // all listeners are set; both run in lifecycleScope, which cancels them when the activity
        // is destroyed.
        lifecycleScope.launch { languageSaver(this@LanguageActivity) }
        binding.container3.setOnClickListener(LanguageClickListener(this, 1))
        binding.container1.setOnClickListener(LanguageClickListener(this, 2))
        binding.container2.setOnClickListener(LanguageClickListener(this, 3))

        lifecycleScope.launch { languageLoader(this@LanguageActivity) }
    }

    override fun inflateContentView(): ConstraintLayout {
        // Inflated with no parent, so any layout params declared on the XML root are not applied.
        val root = layoutInflater.inflate(R.layout.activity_language, null, false)

        // Every required child must exist, otherwise binding fails with the view's resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val container1 = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container1)
            ?: throw missingView(R.id.container1)
        val container2 = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container2)
            ?: throw missingView(R.id.container2)
        val container3 = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container3)
            ?: throw missingView(R.id.container3)

        // container4 and textView must exist but are not kept in the binding.
        val container4 = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container4)
            ?: throw missingView(R.id.container4)

        val image = ViewBindings.findChildViewById<ImageView>(root, R.id.image)
            ?: throw missingView(R.id.image)

        val leftArrow = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.leftArrow)
            ?: throw missingView(R.id.leftArrow)
        val middleArrow = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.middleArrow)
            ?: throw missingView(R.id.middleArrow)
        val rightArrow = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.rightArrow)
            ?: throw missingView(R.id.rightArrow)

        val textView = ViewBindings.findChildViewById<TextView>(root, R.id.textView)
            ?: throw missingView(R.id.textView)

        // Assigning binding here is what makes it usable in onCreate; the root must be a
        // ConstraintLayout for the cast to succeed.
        binding = ConstraintBinding(
            root as ConstraintLayout, container1, container2, container3, image,
            leftArrow, middleArrow, rightArrow
        )

        return root
    }

    /**
     * The redirect runs asynchronously; if the activity is destroyed first, lifecycleScope cancels
     * it.
     */
    fun selectLanguage(language: String) {
        lifecycleScope.launch { languageRedirect(language, this@LanguageActivity) }
    }
}
