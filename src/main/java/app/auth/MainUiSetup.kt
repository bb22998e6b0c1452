/*
 * Prepares the main screen after creation, in a fixed order. It resets the view model's boot and
 * auth flows on recreation, then turns every quoted term in a string resource into a clickable,
 * colored span. It wires the buttons, the device pager, the bottom navigation and the coroutines
 * bound to the activity's lifecycleScope. Last, it logs device details, posts a task to one
 * container and starts the splash step, so all listeners are in place before splash begins.
 */
package app.auth

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import debounce.ViewDebounce
import app.device2.LockScreenState
import app.device2.UsbAuthStage
import app.devices.ui.DevicesPageAdapter
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * Sets up the main screen once it is created: the text with highlighted quoted terms,
 * the buttons, the pager, the bottom navigation and the lifecycle-scoped coroutines,
 * then runs the splash step.
 */
internal suspend fun mainUiSetup(activity: ClientAppMainActivity, savedState: Bundle?) {
    // A non-null bundle means the activity is being recreated. The boot flow goes back to HOME and
    // the auth flow to NONE before any of the collectors below are launched.
    if (savedState != null) {
        ClientAppMainActivity.logger.logErrorWithCause("recreate")
        activity.viewModel.bootEvents.emit(LockScreenState.HOME)
        activity.viewModel.authStateFlow.emit(UsbAuthStage.NONE)
    }
    val text = activity.getString(2131952162)
    val highlightedText = SpannableString(text)
    val linkColor = activity.getColor(2131099685)
    val clickHandler = ContentClickHandler(activity, 0)
    Pattern.compile("\".*?\"")
    val language = activity.getString(2131951869)
    // English texts quote terms with "...", the others with 《...》
    val sequence = if (language.startsWith("en", false)) {
        Regex("\".*?\"").findAll(text)
    } else {
        Regex("《.*?》").findAll(text)
    }
    val matches = sequence.iterator()
    while (matches.hasNext()) {
        val match = matches.next()
        val start = match.range.first
        // match.range.last is inclusive, so one is added to get an exclusive end. For example, in
        // `Tap "Help" now` the match covers 4..9, giving start 4 and end 10, quotes included.
        val end = match.range.last + 1
        val string = match.value
        if (start < end) {
            // All three spans share the same range. LinkSpan gets the matched text, quote marks
            // included, together with clickHandler; the other two spans only change how the term
            // looks.
            highlightedText.setSpan(LinkSpan(clickHandler, string, linkColor, 0), start, end, 33)
            highlightedText.setSpan(StyleSpan(1), start, end, 33)
            val spanColor = activity.getColor(2131099685)
            highlightedText.setSpan(ForegroundColorSpan(spanColor), start, end, 33)
        }
    }
    // LinkMovementMethod is what lets the TextView pass taps to LinkSpan. Without it, the links
    // would not react. A highlight color of 0 leaves no colored highlight on the tapped term.
    val binding = activity.binding
    (binding.rumSdk as AppCompatTextView).text = highlightedText
    (binding.rumSdk as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
    (binding.rumSdk as AppCompatTextView).highlightColor = 0
    // Both buttons use ActivityClickListener and differ only in the integer passed with the
    // activity.
    val attributeButton = binding.attributeBuffer as AppCompatButton
    attributeButton.setOnClickListener(ActivityClickListener(activity, 0))
    val resourceButton = binding.resourceConfig as AppCompatButton
    resourceButton.setOnClickListener(ActivityClickListener(activity, 1))
    (binding.resourceConfig as AppCompatButton).isEnabled = true
    val poolImage = binding.pool7 as AppCompatImageView
    ViewDebounce.debounceClick(poolImage, 2000L, ContentClickHandler(activity, 1))
    val tabsList = activity.tabs
    val pageAdapter = DevicesPageAdapter(activity, 1)
    // The page types are set on the adapter before it is attached to the pager below.
    pageAdapter.pageTypes = tabsList
    val viewPager = binding.pager as ViewPager2
    viewPager.adapter = pageAdapter
    viewPager.offscreenPageLimit = 1
    viewPager.isUserInputEnabled = true
    // Two page-change callbacks are registered on the same pager. The second wraps settleTask in a
    // ScrollSettleListener.
    viewPager.registerOnPageChangeCallback(CallbackDispatcher(0, activity))
    val settleTask = ActivityTask(activity, 1)
    val scrollSettleListener = ScrollSettleListener(activity, settleTask)
    (binding.pager as ViewPager2).registerOnPageChangeCallback(scrollSettleListener)
    // These casts expect the navigation view's first child to be its menu view. Any other layout
    // would throw ClassCastException here.
    val firstChild = (binding.pool9 as BottomNavigationView).getChildAt(0)
    val menuView = firstChild as BottomNavigationMenuView
    val childCount = menuView.childCount
    var i = 0
    // Every menu item gets a ConsumeLongClickListener, one per child of the menu view.
    while (i < childCount) {
        menuView.getChildAt(i).setOnLongClickListener(ConsumeLongClickListener())
        i += 1
    }
    (binding.pool9 as BottomNavigationView).itemIconTintList = null
    (binding.pool9 as BottomNavigationView).itemTextColor = null
    (binding.pool9 as BottomNavigationView).setOnItemSelectedListener(HomeTabSelectedListener(activity))
    // These coroutines run in lifecycleScope, which is cancelled when the activity is destroyed.
    // Two of them run on Dispatchers.IO; the others use the scope's main dispatcher.
    activity.lifecycleScope.launch(block = LifecycleObserveLambda(activity))
    activity.lifecycleScope.launch(Dispatchers.Main, block = ActivityLifecycleStarter(activity))
    activity.lifecycleScope.launch { activity.lifecycleStartedCollector() }
    activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { activity.lifecycleRepeatCollector() }
    activity.lifecycleScope.launch { activity.lifecycleStartedLauncher() }
    // The device monitoring (polls the device list each second, as MainActivity's PollViewModelCoroutine does):
    // a card notices its device unplugged, for which no broadcast reaches the launcher, and plugged back.
    activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { DeviceMonitorTask(activity)() }
    ClientAppMainActivity.logger.logEvent("client app version 2.1.2")
    ClientAppMainActivity.logger.logEvent("Built by PLUGOSCLIENT-CLIENTAPP-98")
    ClientAppMainActivity.logger.logEvent("Device brand=" + Build.BRAND + " model=" + Build.MODEL + " API level=" + Build.VERSION.SDK_INT)
    ClientAppMainActivity.logger.logEvent("onCreate")
    activity.resources.displayMetrics.widthPixels
    (binding.pool8 as FragmentContainerView).post(ActivityTask(activity, 0))
    activity.launchSplash()
}
