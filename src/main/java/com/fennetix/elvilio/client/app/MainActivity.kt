/*
 * Hosts the app's single window: full screen, edge to edge, drawn behind transparent system bars
 * and around display cutouts. onCreate gets the application's UsbDeviceViewModel, inflates the
 * layout and starts three coroutines. Two of them run in lifecycleScope, which is cancelled when
 * this activity is destroyed. The third runs in the view model's scope, whose lifetime follows the
 * application-held store rather than this activity. The other lifecycle overrides only log, and
 * each window attach starts an insets coroutine.
 */
package com.fennetix.elvilio.client.app

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth.attachInsetsCoroutine
import app.auth.FragmentLifecycleStarter
import app.auth.MainActivityLaunchTask
import app.auth.SendDoneStateLambda
import support.CutoutCompat
import androidx.activity.enableEdgeToEdge
import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity
import app.telemetry.TelemetryLogger

class MainActivity : AppCompatActivity() {
    lateinit var viewModel: UsbDeviceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The feature request has to come before setContentView; requesting it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Edge-to-edge is set up before super.onCreate, so it is in place when the window is first
        // set up.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        logger.info("client app version 2.1.2")
        logger.info("Built by PLUGOSCLIENT-CLIENTAPP-98")
        val deviceBrand = Build.BRAND
        val deviceModel = Build.MODEL
        val androidVersion = Build.VERSION.SDK_INT
        logger.info("Device brand=$deviceBrand model=$deviceModel API level=$androidVersion")
        logger.info("onCreate")
        val screenWidth = getResources().getDisplayMetrics().widthPixels
        // The activity gets the application-wide UsbDeviceViewModel. This relies on
        // ClientApplication.onCreate having created viewModelStore.
        viewModel = (getApplication() as ClientApplication).getViewModel()
        setContentView(2131492901)
        val window = getWindow()
        // Display cutout layout modes exist only from API 28 (P), so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.getAttributes()
            CutoutCompat.setCutoutMode(layoutParams)
            // The changed attributes are written back, because editing the copy alone does not
            // update the window.
            window.setAttributes(layoutParams)
        }
        val decorView = window.getDecorView()
        // These flags hide the status and navigation bars and lay content out behind them; with
        // sticky immersive, a swipe shows the bars for a moment without clearing the flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // The bars are transparent, so the content drawn behind them stays visible when they
        // appear.
        window.setStatusBarColor(Color.TRANSPARENT)
        window.setNavigationBarColor(Color.TRANSPARENT)
        // The container is handed to FragmentLifecycleStarter below.
        val navHostContainer = findViewById<FragmentContainerView>(2131296815)
        lifecycleScope.launch(block = MainActivityLaunchTask(this, null) as suspend CoroutineScope.() -> Unit)
        // This coroutine is tied to the view model, not to this activity, so destroying the
        // activity alone does not cancel it.
        viewModel.viewModelScope.launch(block = SendDoneStateLambda(this))
        lifecycleScope.launch(block = FragmentLifecycleStarter(this, navHostContainer))
    }

    override fun onStart() {
        super.onStart()
        logger.info("onStart")
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume")
    }

    override fun onPause() {
        super.onPause()
        logger.info("onPause")
    }

    override fun onStop() {
        super.onStop()
        logger.info("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new coroutine starts on every attach, and each one is cancelled with the activity.
        lifecycleScope.launch { attachInsetsCoroutine(this@MainActivity) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private val logger = TelemetryLogger("MainActivity")

        /** The activity's logger, for the app.auth helpers that log on its behalf. */
        @JvmField
        val TAG: TelemetryLogger = logger
    }
}
