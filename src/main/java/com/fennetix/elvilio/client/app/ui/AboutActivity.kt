/*
 * Builds an about screen whose layout is inflated and checked in inflateContentView and then wired
 * up in onCreate. inflateContentView confirms that every required view exists, throwing a
 * NullPointerException that names the missing resource, and stores the views it keeps in a
 * ConstraintBinding. onCreate reads that binding, so inflateContentView must have run first.
 * onCreate then fills in the version label, attaches click listeners and starts an update check on
 * a background coroutine. The footer starts hidden and is shown only when showUpdate receives a
 * non-null UpdateInfo.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.AboutClickListener
import app.ui.actions.BaseActivity
import app.ui.actions.UpdateCheckCoroutine
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ConstraintBinding
import app.auth.ActivityCallbacks
import androidx.core.view.ViewCompat
import app.update.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.support.v4.media.session.b_2

class AboutActivity : BaseActivity() {

  /**
   * Set only by inflateContentView; reading it earlier throws
   * UninitializedPropertyAccessException, so every read in onCreate and showUpdate depends on that
   * call having happened first.
   */
  lateinit var binding: ConstraintBinding
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // requireViewById throws IllegalArgumentException when no view has this id, rather than
    // returning null, so the insets listener below always gets a real view.
    val mainView = requireViewById<View>(2131296813)

    ViewCompat.setOnApplyWindowInsetsListener(mainView, ActivityCallbacks(5))
    // The label is the string resource, then " :", then the fixed version text; a resource reading
    // "Version" would give "Version :2.1.2".
    val packageInfo = "${getString(2131952206)} :2.1.2"
    (binding.label as AppCompatTextView).text = packageInfo
    // Each view gets its own AboutClickListener bound to this activity, and only the second
    // argument (0 through 4) differs between them.
    binding.image.setOnClickListener(AboutClickListener(this, 0))
    (binding.container4 as ConstraintLayout).setOnClickListener(AboutClickListener(this, 1))
    binding.container2.setOnClickListener(AboutClickListener(this, 2))
    binding.container1.setOnClickListener(AboutClickListener(this, 3))
    binding.container3.setOnClickListener(AboutClickListener(this, 4))
    // INVISIBLE keeps the footer's space in the layout, so nothing shifts when showUpdate later
    // makes it visible.
    binding.footer.visibility = View.INVISIBLE

    // The check runs on the IO dispatcher, off the main thread; UpdateCheckCoroutine is built with
    // this activity and invoked as a function.
    CoroutineScope(Dispatchers.IO).launch {
      UpdateCheckCoroutine(this@AboutActivity)() }

  }

  /**
   * The layout is inflated without a parent, so the returned root is the layout's own
   * ConstraintLayout. Each lookup below either yields its view or ends the method with a
   * NullPointerException naming the id's resource.
   */
  override fun inflateContentView(): ConstraintLayout {
    val rootView = layoutInflater.inflate(2131492892, null,false) as ConstraintLayout

    // Lookups whose result is kept feed ConstraintBinding; the others only prove the view is
    // present, so removing any of them from the layout still fails here.
    val container0 = b_2.w(rootView, 2131296507) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296507)}")
    }
    val container1 = b_2.w(rootView, 2131296524) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296524)}")
    }
    b_2.w(rootView, 2131296534) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296534)}")
    }
    val container3 = b_2.w(rootView, 2131296535) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296535)}")
    }
    val container4 = b_2.w(rootView, 2131296536) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296536)}")
    }
    b_2.w(rootView, 2131296537) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296537)}")
    }

    val image = b_2.w(rootView, 2131296712) as ImageView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296712)}")
    }
    b_2.w(rootView, 2131296741) as AppCompatImageView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296741)}")
    }
    b_2.w(rootView, 2131297182) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297182)}")
    }
    b_2.w(rootView, 2131297220) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297220)}")
    }
    b_2.w(rootView, 2131297221) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297221)}")
    }
    b_2.w(rootView, 2131297222) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297222)}")
    }
    b_2.w(rootView, 2131297240) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297240)}")
    }
    b_2.w(rootView, 2131297241) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297241)}")
    }
    b_2.w(rootView, 2131297259) as TextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297259)}")
    }
    b_2.w(rootView, 2131297268) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297268)}")
    }
    b_2.w(rootView, 2131297269) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297269)}")
    }
    b_2.w(rootView, 2131297270) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297270)}")
    }
    val textView10 = b_2.w(rootView, 2131297272) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297272)}")
    }
    // This lookup asks for a plain View, so any view type is accepted under this id.
    val view = b_2.w<View>(rootView, 2131297290) ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297290)}")
    }
    // If any check above throws, binding is never assigned.
    binding = ConstraintBinding(rootView, container0, container1, container3, container4, image, textView10, view, 0)
    return rootView
  }

  /** The update check's answer: the dot on the update entry shows when a newer version exists. */
  fun showUpdate(info: UpdateInfo?) {
    binding.footer.visibility = if (info != null) View.VISIBLE else View.INVISIBLE
  }

}
