/*
 * Routes click callbacks from the device screen to one of five behaviours, chosen by the kind
 * given at construction, and acts on the DeviceFragment it holds. Menu entries either launch a
 * shared-folder picker or open a full-screen popup listing their sub-items. That popup's adapter
 * is wired to another ClickHandler of kind 1, so sub-item taps come back here and start a
 * coroutine in the fragment's lifecycle scope. The other kinds open the web chat, switch mute off
 * directly or show a confirmation dialog, or show an info dialog with a highlighted phrase.
 */
package app.auth2

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ResultDispatcher
import app.device.ControlItem
import app.device.DeviceConfig
import app.dialog.DialogBuilder
import app.devices.ui.DeviceAdapter
import app.holder.MultiTypeHolder
import app.telemetry.logInfo
import app.transport.ServiceClient
import app.result.FolderPickerContract
import app.ui.dialog.DialogDismissListener as DialogClickListener
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import emoji.CloseUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Implements (Any?) -> Any so one class can serve as several callback types; kind is fixed per
 * instance, and p1 must be the type its branch casts to or the cast throws ClassCastException.
 */
internal class ClickHandler(
   private val target: DeviceFragment,
   private val kind:   Int,
) : (Any?) -> Any {
   override fun invoke(p1: Any?): Any {
      // Kinds 0 to 3 have their own branches; any other value, including negatives, takes the
      // info-dialog branch.
      when (kind) {
         0 -> { // menu entry selected: pick a shared folder, or show the entry's sub-items in a popup
            val item = p1 as DeviceConfig
            if (item.label == target.getString(R.string.btn_sync_files_2)) {
               // The launcher is registered on the activity's registry under a fixed key and
               // stored on audioDeviceSync; the picked result is delivered to ResultDispatcher(6,
               // ...).
               target.deviceConfig.audioDeviceSync._pickSharedFolderRoot = (target.activity as AppCompatActivity).activityResultRegistry.register(
                  "selectSharedFolder",
                  FolderPickerContract(1),
                  ResultDispatcher(6, target.deviceConfig.audioDeviceSync),
               )
               // Launched right after registration, so each tap on this entry registers and opens
               // the picker anew.
               target.deviceConfig.audioDeviceSync._pickSharedFolderRoot.launch(null)
            } else if (
               item.label != target.getString(R.string.btn_stop_sync) &&
               item.label != target.getString(R.string.btn_sync_screen)
            ) {
               // Entries labelled btn_stop_sync or btn_sync_screen skip both branches and do
               // nothing here; every other label builds the popup.
               target.prepareItems()
               val view = target.layoutInflater.inflate(R.layout.popup_window, null, false)
               // missingId is advanced before each lookup, so if a lookup yields null the
               // exception below names the id that failed; for example, a null tv_main_title
               // leaves missingId at R.id.tv_main_title.
               var missingId = R.id.iv_popup_back
               val ivPopupBack = android.support.v4.media.session.b_2.w(view, R.id.iv_popup_back) as AppCompatImageView?
               if (ivPopupBack != null) {
                  missingId = R.id.rv_popup
                  val rvPopup = android.support.v4.media.session.b_2.w(view, R.id.rv_popup) as RecyclerView?
                  if (rvPopup != null) {
                     missingId = R.id.tv_main_title
                     val tvMainTitle = android.support.v4.media.session.b_2.w(view, R.id.tv_main_title) as TextView?
                     if (tvMainTitle != null) {
                        val constraintLayout = view as ConstraintLayout
                        // Two labels take their title from other string resources; any other label
                        // is shown as the title itself.
                        when (item.label) {
                           target.getString(R.string.tittle_open_export_handler) -> tvMainTitle.text = target.getString(2131951703)
                           target.getString(R.string.text_sim_protected) -> tvMainTitle.text = target.getString(2131951702)
                           else -> tvMainTitle.text = item.label
                        }
                        rvPopup.layoutManager = LinearLayoutManager(rvPopup.context)
                        rvPopup.isNestedScrollingEnabled = false
                        // Sub-item clicks go to a kind 1 ClickHandler, which starts the coroutine
                        // for the tapped ControlItem.
                        val homeCloseTitle = DeviceAdapter(item.items, target.deviceConfig, target.lifecycleScope)
                        homeCloseTitle.onItemClick = ClickHandler(
                           target,
                           1,
                        )
                        ItemActionHandler(0, target)
                        rvPopup.adapter = homeCloseTitle
                        // -1 by -1 is MATCH_PARENT in both directions, so the popup fills the
                        // available space, and it is marked outside-touchable.
                        val popupWin = PopupWindow(constraintLayout, -1, -1)
                        popupWin.isOutsideTouchable = true
                        CloseUtils.showWindow(popupWin, target.requireActivity())
                        // Stored on the fragment after being shown, so the dismiss listener set
                        // below is attached to this same window.
                        target.popupWindow = popupWin
                        ivPopupBack.setOnClickListener(
                           DeviceActionClickListener(target, 0),
                        )
                        target.popupWindow?.setOnDismissListener { }
                        return Unit
                     }
                  }
               }
               // Reached only when a lookup returned null; the message uses the resource name of
               // missingId.
               throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
         }
         1 -> { // sub-item selected: handle it in the fragment's scope
            val item = p1 as ControlItem
            val configHolder = target
            // The coroutine receives a mutable boolean box seeded with the item's enabled flag
            // rather than the plain value.
            val isActive = Ref.BooleanRef()
            isActive.element = item.enabled
            configHolder.lifecycleScope.launch { StateDispatchCoroutine(item, configHolder, isActive) }
         }
         2 -> { // home entry clicked: open the web chat when supported and active
            val fragment = target
            // activeSession may be null; the status is then described from null and the log line
            // is still written.
            val activeSession = fragment.getActiveSession()
            val s = activeSession?.flow?.value
            val statusStr = fragment.describeStatus(s)
            logInfo(
               fragment.logTag,
               "OpenClaw home entry clicked: supported=${fragment.isPanelVisible} active=${fragment.isConnected} $statusStr",
            )
            // Both flags must be true; otherwise the click is only logged.
            if (fragment.isPanelVisible && fragment.isConnected) {
               val intent = Intent(
                  fragment.requireContext(),
                  WebChatActivity::class.java,
               ).putExtra("url", "")
               fragment.startActivity(intent)
            }
         }
         3 -> { // if enabled, turn it off; otherwise show a confirm dialog
            val fragment = target
            val config = fragment.deviceConfig
            // When mute is on, it is switched off at once without asking: the theme is updated
            // first, then ConfigUpdateCoroutine runs with false in the fragment's scope.
            if (config.muteFlow.value) {
               fragment.applyTheme(false)
               fragment.lifecycleScope.launch(block = ConfigUpdateCoroutine(fragment, false))
            } else {
               // Turning mute on goes through a confirmation dialog; the current value is read
               // again here and handed to ToggleClickListener.
               val muted = fragment.deviceConfig.muteFlow.value
               val inflater = ServiceClient.inflate(fragment.layoutInflater)
               val holder = MultiTypeHolder(
                  fragment.requireContext(),
               )
               (holder.value as DialogBuilder).footer = inflater.endpoint
               val dialog = holder.build()
               inflater.extras.text = fragment.getString(R.string.task_5)
               inflater.payload.text = fragment.getString(R.string.subtitle_mute_mic)
               inflater.config.text = fragment.getString(R.string.button_cancel)
               inflater.primary.text = fragment.getString(R.string.task_4)
               inflater.config.setOnClickListener(
                  DialogClickListener(dialog, 1),
               )
               inflater.primary.setOnClickListener(
                  ToggleClickListener(dialog, fragment, muted),
               )
               dialog.show()
               // Replaces the window's default background with a transparent one.
               dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
               // Width is 86% of the screen width, truncated: a 1080 px wide display gives 928 px;
               // -2 keeps the height at WRAP_CONTENT.
               val width = (fragment.resources.displayMetrics.widthPixels * 0.86f).toInt()
               dialog.window?.setLayout(width, -2)
            }
         }
         else -> { // show an info dialog with part of its text in bold and link colour
            val fragment = target
            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_three, null, false)
            val holder = MultiTypeHolder(
               fragment.requireContext(),
               2132017528,
            )
            (holder.value as DialogBuilder).footer = dialogView
            val dialog = holder.build()
            dialogView.findViewById<TextView>(R.id.tv_title_msg).text = fragment.getString(R.string.task_5)
            val tvContent = dialogView.findViewById<TextView>(R.id.tv_content_msg)
            val fullText = fragment.getString(R.string.hint_app_usage)
            val linkText = fragment.getString(R.string.hint_web_chat)
            // indexOf returns -1 when the phrase is absent, and the text is then shown unstyled.
            val startIndex = fullText.indexOf(linkText)
            var textToSet: CharSequence = fullText
            if (startIndex >= 0) {
               val spannable = android.text.SpannableString(fullText)
               // StyleSpan(1) is Typeface.BOLD, and both spans cover the same range, exclusive at
               // both edges; for fullText "Try web chat now" and linkText "web chat", start is 4
               // and end is 12.
               spannable.setSpan(
                  android.text.style.StyleSpan(1),
                  startIndex,
                  startIndex + linkText.length,
                  android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
               )
               val linkColor = fragment.requireContext().getColor(
                  R.color.color_text_link,
               )
               spannable.setSpan(
                  android.text.style.ForegroundColorSpan(linkColor),
                  startIndex,
                  startIndex + linkText.length,
                  android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
               )
               textToSet = spannable
            }
            tvContent.text = textToSet
            dialogView.findViewById<View>(R.id.btn_sure).setOnClickListener(
               DialogClickListener(dialog, 2),
            )
            dialog.show()
         }
      }
      // Every path ends with Unit; only the popup path returns it early.
      return Unit
   }
}
