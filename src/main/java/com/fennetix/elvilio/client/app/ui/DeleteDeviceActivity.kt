/*
 * Hosts a navigation graph. onCreate finds the NavHostFragment in the layout's fragment container,
 * registers a NavigationListener for destination changes and gives the image an
 * ActionClickListener that holds the NavController. inflateContentView checks that four views
 * exist and binds the root and the image into ImageBinding.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.ActionClickListener
import app.ui.actions.BaseActivity
import app.ui.actions.NavigationListener
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ImageBinding
import app.auth.ActivityCallbacks
import androidx.core.view.ViewCompat
import android.support.v4.media.session.b_2

class DeleteDeviceActivity : BaseActivity() {
  companion object {}
  lateinit var binding: ImageBinding
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Unlike requireViewById, findViewById returns null when the id is absent instead of throwing.
    val mainView = findViewById<View>(2131296813)
    ViewCompat.setOnApplyWindowInsetsListener(mainView, ActivityCallbacks(7))
    // This is the same id as the FragmentContainerView checked in inflateContentView. The non-null
    // cast fails if no fragment is found there or it is not a NavHostFragment.
    val navHost = supportFragmentManager.findFragmentById(2131296948) as NavHostFragment
    val navController = navHost.navController
    navController.addOnDestinationChangedListener(NavigationListener(this,0))
    binding.image.setOnClickListener(ActionClickListener(navController,0,this))
  }

  /**
   * The layout is inflated without a parent. Three lookups only confirm that their views exist and
   * throw a NullPointerException naming the resource if not; only the image is kept for the
   * binding.
   */
  override fun inflateContentView(): ConstraintLayout {
    val rootView = layoutInflater.inflate(2131492896, null,false) as ConstraintLayout
    
    b_2.w(rootView, 2131296534) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296534)}")
    }
    val image = b_2.w(rootView, 2131296712) as ImageView? ?: run {
        return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296712)}")
      }
    b_2.w(rootView, 2131296948) as FragmentContainerView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296948)}")
    }
   
    b_2.w(rootView, 2131297259) as TextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297259)}")
    }
    binding = ImageBinding(rootView, image, 0)
    return rootView
  }

}
