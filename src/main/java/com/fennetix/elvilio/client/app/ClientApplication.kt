/*
 * Prepares process-wide state when the app starts, before any activity is created. It publishes
 * one shared telemetry instance, creates the AppGraph data store only if none exists, creates the
 * ViewModelStore, registers activity lifecycle callbacks and sets the default night mode.
 * Activities get the one UsbDeviceViewModel through getViewModel, which builds it in that store.
 */
package com.fennetix.elvilio.client.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModelStore
import app.auth.AppLifecycleCallbacks
import app.auth.ClientViewModelFactory
import app.auth.TaskRunner
import datastore.IndicatorSpecBase
import app.device2.UsbDeviceViewModel
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewmodel.CreationExtras
import support.SerialLazyInit
import app.telemetry.TelemetryInitializer
import app.telemetry.TelemetryLogger
import androidx.lifecycle.ViewModelProvider
import unnamed.AppGraph
import java.lang.ref.WeakReference

class ClientApplication : Application() {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField var lifecycleHelper: TaskRunner? = null
    @JvmField var viewModel: UsbDeviceViewModel? = null
    @JvmField var initState = 0
    var viewModelStore: ViewModelStore? = null

    /**
     * Creates the UsbDeviceViewModel on first call and reuses it afterwards. viewModelStore must
     * already be set by onCreate, or the !! throws NullPointerException.
     */
    fun getViewModel(): UsbDeviceViewModel {
        if (viewModel == null) {
            val store = viewModelStore!!
            // The provider uses ClientViewModelFactory bound to this application and has no
            // creation extras.
            val provider = ViewModelProvider(store, ClientViewModelFactory(this), CreationExtras.Empty)
            val modelClass = UsbDeviceViewModel::class
            val canonicalName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // This key has the same form as ViewModelProvider's default key, so a plain
            // provider.get(UsbDeviceViewModel::class.java) on this store returns the same
            // instance.
            this.viewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName",
                modelClass.java
            )
        }
        return viewModel!!
    }

    override fun onCreate() {
        super.onCreate()
        // Reading the lateinit appContext before this assignment throws
        // UninitializedPropertyAccessException.
        appContext = getApplicationContext()
        // Publishes a single shared telemetry instance; another thread may set it first.
        try {
            val instanceRef = TelemetryInitializer.instanceRef
            if (instanceRef.get() == null) {
                val initializer = TelemetryInitializer(this)
                // The loop ends when this initializer is stored or another thread's instance is
                // present; only one instance is published.
                while (!instanceRef.compareAndSet(null, initializer) && instanceRef.get() == null) {
                }
            }
        } catch (e: Exception) {
            // Startup goes on without a telemetry instance if construction fails.
            Log.e("Telemetry", "Failed to initialize", e)
        }
        // An existing data store is kept, so it is created at most once while AppGraph holds it.
        if (AppGraph.dataStore == null) {
            AppGraph.dataStore =
                IndicatorSpecBase.create(SerialLazyInit(2, this))
        }
        this.viewModelStore = ViewModelStore()
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this))
        // Sets the default night mode to 1 and reapplies it to every active delegate.
        if (AppCompatDelegate.getDefaultNightMode() != 1) {
            AppCompatDelegate.setDefaultNightMode(1)
        }
    }

    override fun getApplicationContext(): Context {
        return super.getApplicationContext()
    }

    companion object {
        lateinit var appContext: Context
            private set
        @JvmField val logger = TelemetryLogger("ClientApplication")
    }
}
