/*
 * Drives an in-app update: it shows the current version, checks for an update in the background,
 * downloads the package through DownloadManager and hands the file to the system installer.
 * onCreate reads the "force" extra, requests storage permissions on older Android versions,
 * attaches three click listeners and launches AppUpdateCheckTask on the IO dispatcher.
 * startDownload enqueues the download, stores its id in downloadId and starts
 * AppUpdateDownloadPollTask with the same DownloadManager. installApk builds a content URI for the
 * file from the activity's file provider roots and starts the install intent. If that start fails,
 * the error is reported through AppUpdateErrorRunnable on the UI thread.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.AppUpdateCheckTask
import app.ui.actions.AppUpdateClickListener
import app.ui.actions.AppUpdateDownloadPollTask
import app.ui.actions.AppUpdateErrorRunnable
import app.ui.actions.AppUpdateRunnable
import app.ui.actions.BaseActivity
import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.viewbinding.ViewBindings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import app.ui.binding.SettingsPanelBinding
import app.auth.ActivityCallbacks
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.update.ProviderPaths
import paths.RootPathMapping
import app.update.DownloadInfo
import app.update.UpdateInfo
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import java.io.File
import java.io.IOException
import android.support.v4.media.session.b_2

class AppUpdateActivity : BaseActivity() {
  companion object {
    @JvmStatic
    fun installApk(activity: AppUpdateActivity, file: File){
      Log.e("AppUpdateActivity", "installApk: ")
      val intent = Intent(Intent.ACTION_VIEW)
      val fileProvider = ProviderPaths.of(activity,"${activity.packageName}.fileprovider")
      val filePath = try {
        file.canonicalPath
      } catch (e: IOException) {
        throw IllegalArgumentException("Failed to resolve canonical path for $file")
      }
      var root: Map.Entry<String, File>? = null
      // With roots /a and /a/b both containing /a/b/c.apk, /a/b is kept because its path is
      // longer, giving the shortest sub-path.
      for (candidateRoot in fileProvider.roots) {
        val rootPath = candidateRoot.value.path
        if (RootPathMapping.isUnderRoot(filePath, rootPath)) {
          // Check for the most specific match.
          if (root == null || rootPath.length > root.value.path.length) {
            root = candidateRoot
          }
        }
      }
      if (root == null) {
        throw IllegalArgumentException(
          "Failed to find configured root that contains ${filePath}"
        )
      }

      val rootPath = root.value.path

      // A root path ending in "/" already includes its separator, so only its length is cut.
      // Otherwise one more character is dropped for the slash, so root /a/b and file /a/b/c/x.apk
      // give "c/x.apk".
      val subPath = if (rootPath.endsWith("/")) {
        filePath.substring(rootPath.length)
      } else {
        filePath.substring(rootPath.length + 1)
      }

      // The root name is fully encoded, but "/" is left intact in the sub-path, so root "dl" with
      // sub-path "c/x.apk" gives "dl/c/x.apk".
      val encodedPath = buildString {
        append(Uri.encode(root.key))
        append('/')
        append(Uri.encode(subPath, "/"))
      }

      val content = Uri.Builder().scheme("content")
        .authority(fileProvider.authority).encodedPath(encodedPath).build()
      
      // The package-archive MIME type routes the intent to an installer.
      // FLAG_GRANT_READ_URI_PERMISSION lets that app read the content URI, and
      // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
      intent.setDataAndType(content, "application/vnd.android.package-archive")
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      try {
        activity.startActivity(intent)
        
      }catch (e:Exception){
        // runOnUiThread posts the error display to the main thread whichever thread installApk
        // runs on; the exception is also logged.
        activity.runOnUiThread(AppUpdateErrorRunnable(activity,e,0))
        Log.e("TAG", "installApk: ",e)
      }

    }
  }
  /**
   * Set from the "force" extra in onCreate. When true, the icon is hidden and a back press also
   * opens the home screen.
   */
  var forceUpdate=false
  var apkUri: Uri? =null
  var updateCallback: DownloadInfo?=null
  @JvmField var updateInfo: UpdateInfo?=null
  /**
   * 0 means nothing has been enqueued yet. startDownload replaces it with the id DownloadManager
   * returns, and onDestroy compares it with 0L.
   */
  var downloadId: Long = 0
  /**
   * Assigned only in inflateContentView; onCreate reads it, so that method must run first.
   */
  lateinit var binding: SettingsPanelBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val mainView = requireViewById<View>(2131296813)

    ViewCompat.setOnApplyWindowInsetsListener(mainView, ActivityCallbacks(6))
    (binding.titleLabel as AppCompatTextView).text = "2.1.2"
    // A missing extra defaults to false, which treats the update as optional.
    forceUpdate = intent.getBooleanExtra("force",false)
    if (forceUpdate){
      binding.icon.visibility = View.INVISIBLE
    }
    // Storage permissions are requested, with request code 1, only below Android 10 (Q); on newer
    // versions no request is made.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
      ActivityCompat.requestPermissions(
        this, arrayOf(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE),
        1)
    }
    (binding.primaryButton as AppCompatButton).setOnClickListener(AppUpdateClickListener(this,0))
    binding.icon.setOnClickListener(AppUpdateClickListener(this,1))
    (binding.secondaryButton as AppCompatButton).setOnClickListener(AppUpdateClickListener(this,2))
      // The try covers only launching the coroutine; anything AppUpdateCheckTask.run throws
      // happens later on an IO thread, outside this block.
      try {
        CoroutineScope(Dispatchers.IO).launch {
          AppUpdateCheckTask(this@AppUpdateActivity).run() }
        
      } catch (e: Exception) {
        Log.e("TAG", "onCreate: ", e)
      }


   
  }

  override fun inflateContentView(): ConstraintLayout {
    // The layout is inflated without a parent. Each lookup must succeed or a NullPointerException
    // names the missing resource, and only the views kept in locals go into SettingsPanelBinding.
    val rootView = layoutInflater.inflate(2131492893, null, false) as ConstraintLayout
    val button = b_2.w(rootView, 2131296409) as AppCompatButton? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296409)}")
    }
    val button1 = b_2.w(rootView, 2131296432) as AppCompatButton? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296432)}")
    }
    b_2.w(rootView, 2131296486) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296486)}")
    }
    b_2.w(rootView, 2131296487) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296487)}")
    }
    b_2.w(rootView, 2131296488) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296488)}")
    }
    b_2.w(rootView, 2131296514) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296514)}")
    }
    b_2.w(rootView, 2131296515) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296515)}")
    }
    b_2.w(rootView, 2131296516) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296516)}")
    }
    
    val container6 = b_2.w(rootView, 2131296525) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296525)}")
    }
    b_2.w(rootView, 2131296534) as ConstraintLayout? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296534)}")
    }
    
    val image = b_2.w(rootView, 2131296712) as ImageView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131296712)}")
    }
    val linearProgressIndicator = b_2.w(rootView, 2131297017) as LinearProgressIndicator? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297017)}")
    }
    val textView0 = b_2.w(rootView, 2131297204) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297204)}")
    }
    val textView1 = b_2.w(rootView, 2131297206) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297206)}")
    }
    b_2.w(rootView, 2131297210) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297210)}")
    }
    val textView3 = b_2.w(rootView, 2131297229) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297229)}")
    }
    val textView4 = b_2.w(rootView, 2131297230) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297230)}")
    }
    val textView5 = b_2.w(rootView, 2131297242) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297242)}")
    }
    b_2.w(rootView, 2131297259) as TextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297259)}")
    }
    b_2.w(rootView, 2131297261) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297261)}")
    }
    b_2.w(rootView, 2131297263) as AppCompatTextView? ?: run {
      return throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131297263)}")
    }
    // Eleven views are passed, in this order; if any lookup above throws, binding stays
    // unassigned.
    binding = SettingsPanelBinding(rootView, button, button1, container6,
      image,  linearProgressIndicator, textView0,textView1, textView3,
        textView4, textView5)
    return rootView
  }

  /**
   * When no DownloadManager is available, the method logs, shows a toast and returns without
   * enqueuing anything, so downloadId keeps its old value.
   */
  fun startDownload(url: String) {
    val downloadManager = getSystemService(DownloadManager::class.java)
      ?: run {
        Log.e("AppUpdate", "获取 DownloadManager 失败")
        Toast.makeText(this, "系统服务不可用", Toast.LENGTH_SHORT).show()
        return
      }
    
    // The file is saved as "update.zip" under the Downloads folder of the app's own external files
    // directory, with the APK MIME type. The notification stays visible during the download and
    // after it completes.
    val request = DownloadManager.Request(Uri.parse(url)).apply {
      setTitle(getString(2131951664))
      setDescription(getString(2131951785))
      setDestinationInExternalFilesDir(
        this@AppUpdateActivity,
        Environment.DIRECTORY_DOWNLOADS,
        "update.zip"
      )
      setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
      )
      setMimeType("application/vnd.android.package-archive")
    }
    
    // enqueue returns at once with the download's id, which is stored in downloadId before polling
    // starts.
    downloadId = downloadManager.enqueue(request)
    Log.d("AppUpdate", "开始下载，downloadId: $downloadId")

    // Polling runs in AppUpdateDownloadPollTask on the IO dispatcher and is given this activity
    // and the same DownloadManager instance.
    CoroutineScope(Dispatchers.IO).launch {
      AppUpdateDownloadPollTask(this@AppUpdateActivity, downloadManager).run() }

  }

  /** Shows the offered version, its date and notes (the check task calls it on the main thread). */
  fun viewUpdateInfo() = AppUpdateRunnable(this, 1).run()

  /** The download's file could not be found: the download button comes back, with a toast. */
  fun showDownloadFailed() = AppUpdateRunnable(this, 2).run()

  override fun onDestroy() {
    super.onDestroy()
    if (downloadId != 0L) {
      val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
     
    }
  }
  

  /**
   * super runs first, so normal back handling still happens. During a forced update, the home
   * screen is then started in a new task, which moves the app to the background.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    if (forceUpdate){
      val intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_HOME)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      startActivity(intent)
    }
  }

}
