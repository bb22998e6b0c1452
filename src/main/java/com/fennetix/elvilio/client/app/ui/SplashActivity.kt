/*
 * Shows a startup screen with agree and disagree buttons and a policy text whose quoted titles
 * become tappable, accented, bold links. inflateContentView resolves the views into an
 * ActivityBinding, and onCreate then starts two lifecycle-scoped coroutines,
 * SplashStartupCollector and SplashVisibilityUpdater. After that it builds the spans and wires
 * each button to FinishOrOpenClickListener, kind 1 for agree and kind 0 for disagree.
 */
package com.fennetix.elvilio.client.app.ui

import app.auth.DispatchFunction
import app.auth.LinkSpan
import app.transport.ActivityBinding
import app.ui.actions.BaseActivity
import app.ui.actions.FinishOrOpenClickListener
import app.ui.actions.SplashStartupCollector
import app.ui.actions.SplashVisibilityUpdater
import android.graphics.Typeface
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import android.support.v4.media.session.b_2

class SplashActivity : BaseActivity() {

    lateinit var binding: ActivityBinding

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(2131492905, null, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val agreeButton = b_2.w(view, 2131296399) as AppCompatButton? ?: missingView(2131296399)
        val disagreeButton = b_2.w(view, 2131296402) as AppCompatButton? ?: missingView(2131296402)
        val checkBox = b_2.w(view, 2131296444) as AppCompatCheckBox? ?: missingView(2131296444)
        val contentLayout = b_2.w(view, 2131296471) as ConstraintLayout? ?: missingView(2131296471)
        // The guideline has no missing-view fallback, so a layout without it still inflates.
        b_2.w(view, 2131296671) as Guideline?
        b_2.w(view, 2131296713) as AppCompatImageView? ?: missingView(2131296713)
        b_2.w(view, 2131296714) as AppCompatImageView? ?: missingView(2131296714)
        b_2.w(view, 2131296732) as AppCompatImageView? ?: missingView(2131296732)
        val policyText = b_2.w(view, 2131297180) as AppCompatTextView? ?: missingView(2131297180)
        b_2.w(view, 2131297182) as AppCompatTextView? ?: missingView(2131297182)
        val root = view as ConstraintLayout
        binding = ActivityBinding(root, agreeButton, disagreeButton, checkBox, contentLayout, policyText, 1)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both coroutines are launched before the text and buttons are set up but run under
        // lifecycleScope, so they are cancelled when the activity is destroyed.
        lifecycleScope.launch { SplashStartupCollector(this@SplashActivity) }
        lifecycleScope.launch { SplashVisibilityUpdater(this@SplashActivity) }

        val docReformation = getString(R.string.splash_doc_reformation)
        val accentColor = getColor(R.color.blue)
        // One DispatchFunction kind 3 is shared by every link span, and each span also receives
        // its own matched text.
        val openPolicy = DispatchFunction(3, this)
        (binding.policyText as AppCompatTextView).text = SpannableString(docReformation).apply {
            Pattern.compile("\".*?\"")
            // The pattern is chosen by comparing a string resource with "en": straight double
            // quotes in one case, 《》 brackets otherwise. The lazy .*? ends each match at the
            // nearest closing mark, so in Read "Terms" and "Privacy" the two titles stay separate
            // and the first covers offsets 5 to 12.
            val matches = (
                if (getString(R.string.s_deveoper_name).equals("en", false)) Regex("\".*?\"")
                else Regex("《.*?》")
                ).findAll(
                docReformation,
            )
            val iterator = matches.iterator()
            while (iterator.hasNext()) {
                val matcher = iterator.next()
                val start = matcher.range.first
                // The regex range is inclusive while setSpan takes an exclusive end, so one is
                // added; brackets included, every match has at least two characters.
                val end = matcher.range.last + 1
                val clickText = matcher.value
                if (start < end) {
                    setSpan(LinkSpan(openPolicy, clickText, accentColor, 1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(getColor(R.color.blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        (binding.policyText as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
        (binding.policyText as AppCompatTextView).highlightColor = 0
        (binding.agreeButton as AppCompatButton).setOnClickListener(FinishOrOpenClickListener(this, 1))
        (binding.disagreeButton as AppCompatButton).setOnClickListener(FinishOrOpenClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
