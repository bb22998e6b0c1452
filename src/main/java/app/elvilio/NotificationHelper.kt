package app.elvilio

import com.fennetix.elvilio.client.app.R

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.service.notification.StatusBarNotification
import androidx.core.graphics.drawable.IconCompat
import app.auth.NotificationWebHelper
import app.telemetry.TelemetryLogger
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import kotlin.apply
// The compat styles have a member apply(builder) that hides kotlin's apply on them.
import kotlin.apply as configure
import org.json.JSONArray
import org.json.JSONObject

class NotificationHelper(val context: Context) {

    companion object {
        private const val PREFS_NAME = "plugos_notification_badge"
        private const val KEY_DISPLAYED_NOTIFICATIONS = "PlugOSDisplayedNotifications"
        private const val KEY_UNREAD_BADGE_COUNT = "PlugOSUnreadBadgeCount"
        private const val MAX_DISPLAYED_HISTORY = 1000

        private const val EXTRA_IS_MIRRORED_NOTIFICATION =
            "com.fennetix.elvilio.client.extra.IS_MIRRORED_NOTIFICATION"
        private const val EXTRA_NOTIFICATION_ID = "com.fennetix.elvilio.client.extra.NOTIFICATION_ID"
        private const val EXTRA_NOTIFICATION_APP_NAME = "com.fennetix.elvilio.client.extra.NOTIFICATION_APP_NAME"
        private const val EXTRA_NOTIFICATION_ORIGINAL_TITLE =
            "com.fennetix.elvilio.client.extra.NOTIFICATION_ORIGINAL_TITLE"
        private const val EXTRA_NOTIFICATION_ORIGINAL_TEXT =
            "com.fennetix.elvilio.client.extra.NOTIFICATION_ORIGINAL_TEXT"
        private const val EXTRA_NOTIFICATION_IS_ONGOING =
            "com.fennetix.elvilio.client.extra.NOTIFICATION_IS_ONGOING"

        val LOG = TelemetryLogger("NotificationReconstructor")

        /** True for a notification this app posted as a mirror of one of the device's (it carries the marker extra). */
        fun isMirrored(notification: StatusBarNotification): Boolean =
            notification.notification.extras?.getBoolean(EXTRA_IS_MIRRORED_NOTIFICATION, false) == true
    }

    val trackedNotifications = mutableMapOf<String, IssuedNotification>()
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Must stay below prefs, because property initializers run in declaration order and
     * loadDisplayedNotifications reads prefs, also through getUnreadBadgeCount.
     */
    val displayedNotifications = loadDisplayedNotifications()
    val vendorBadge = LauncherBadgeManager(context)
    val handler = Handler(Looper.getMainLooper())
    val pendingCancels = mutableMapOf<String, Runnable>()

    init {
        // Pushes the persisted count to the launcher on every construction, so the badge matches
        // storage after a process restart. This runs after all properties, including vendorBadge,
        // are set.
        setUnreadBadgeCount(getUnreadBadgeCount(), "init")
    }

    fun queryNotificationNumber(badgeCount: Int): Int {
        val delegate = vendorBadge.delegate ?: return 1
        // The reflective call passes the clamped count and 1. A missing method, a non-Int result
        // or any failure yields 1, and a negative result is clamped to 0.
        return try {
            (delegate::class.java
                .getMethod("notificationNumberForBadge", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(delegate, badgeCount.coerceAtLeast(0), 1) as? Int)?.coerceAtLeast(0) ?: 1
        } catch (_: NoSuchMethodException) {
            1
        } catch (e: Exception) {
            TelemetryLogger.logError(
                LauncherBadgeManager.log,
                "Failed to query notification badge number: $e"
            )
            1
        }
    }

    fun findDuplicateReason(
        notificationManager: NotificationManager,
        record: NotificationRecord,
        contentHash: Int
    ): String? {

        val previousDisplay = displayedNotifications[record.notificationId]

        // The same id with the same content hash means this exact content was already shown for
        // this id.
        if (previousDisplay?.contentHash == contentHash) {
            return "same_notification_id_and_content"
        }

        // Ongoing records skip the match against other mirrors, so an ongoing record is never
        // dropped just because another mirror shows the same text.
        if (record.isOngoing) {
            return null
        }

        val appName = getAppName(record)
        val title = record.display.title.orEmpty()
        val text = record.display.text.orEmpty()

        notificationManager.activeNotifications
            .firstOrNull { activeNotification ->
                if (!activeNotification.isMirrored()) {
                    return@firstOrNull false
                }
                val extras = activeNotification.notification.extras ?: return@firstOrNull false
                val mirroredAppName = extras.getString(EXTRA_NOTIFICATION_APP_NAME)
                val mirroredTitle = extras.getString(EXTRA_NOTIFICATION_ORIGINAL_TITLE)
                val mirroredText = extras.getString(EXTRA_NOTIFICATION_ORIGINAL_TEXT)
                (mirroredAppName != null || mirroredTitle != null || mirroredText != null) &&
                    mirroredAppName == appName &&
                    mirroredTitle.orEmpty() == title &&
                    mirroredText.orEmpty() == text
            }
            ?.let { return "same_content_already_delivered" }

        return null
    }

    fun setUnreadBadgeCount(
        badgeCount: Int,
        reason: String
    ) {
        val badgeCount = badgeCount.coerceAtLeast(0)
        // apply writes to disk asynchronously, but the new value is readable from prefs
        // immediately.
        prefs.edit()
            .putInt(KEY_UNREAD_BADGE_COUNT, badgeCount)
            .apply()

        TelemetryLogger.logEvent(
            LOG,
            "setUnreadBadgeCount count=$badgeCount reason=$reason"
        )

        vendorBadge.invokeDelegate(
            "applyVendorBadge",
            arrayOf(Int::class.javaPrimitiveType!!),
            arrayOf(badgeCount.coerceAtLeast(0))
        )
    }

    fun removeTrackedNotifications(
        slot: NotificationSlot,
        excludeNotificationId: String
    ) {
        // filter and map copy the matching ids into a list first, so removing from the map inside
        // forEach does not disturb iteration.
        trackedNotifications.entries
            .filter { (notificationId, trackedNotification) ->
                notificationId != excludeNotificationId &&
                    trackedNotification.slot == slot
            }
            .map { it.key }
            .forEach { staleNotificationId ->
                val removed = trackedNotifications.remove(staleNotificationId)

                TelemetryLogger.logEvent(
                    LOG,
                    "removeTrackedNotificationsForSlot " +
                        "staleNotificationId=$staleNotificationId " +
                        "tag=${slot.tag} " +
                        "id=${slot.id} " +
                        "removedContributesToBadge=${removed?.contributesToBadge}"
                )
            }
    }

    fun syncLauncherBadge(notificationManager: NotificationManager) {
        val badgeCount = getUnreadBadgeCount()

        TelemetryLogger.logEvent(
            LOG,
            "syncLauncherBadge " +
                "badgeCount=$badgeCount " +
                "trackedNotifications=${trackedNotifications.size} " +
                "displayedNotifications=${displayedNotifications.size}"
        )

        notificationManager.activeNotifications.forEach { activeNotification ->
            val mirrored = activeNotification.isMirrored()
            val contributesToBadge =
                mirrored &&
                    run {
                        val extras = activeNotification.notification.extras
                        val progressMax = extras?.getInt(Notification.EXTRA_PROGRESS_MAX, 0) ?: 0
                        val progressIndeterminate =
                            extras?.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE, false) ?: false
                        val hasProgressBar = progressMax > 0 || progressIndeterminate
                        val isGroupSummary =
                            (activeNotification.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
                        // This is computed only for the log. The badge number below comes from the
                        // stored unread count, not from counting active notifications.
                        !(activeNotification.isOngoing() || hasProgressBar || isGroupSummary)
                    }

            TelemetryLogger.logEvent(
                LOG,
                "active notification " +
                    "tag=${activeNotification.tag} " +
                    "id=${activeNotification.id} " +
                    "isOngoing=${activeNotification.isOngoing()} " +
                    "isClearable=${activeNotification.isClearable} " +
                    "channelId=${activeNotification.notification.channelId} " +
                    "mirrored=$mirrored " +
                    "contributesToBadge=$contributesToBadge"
            )
        }

        vendorBadge.invokeDelegate(
            "applyVendorBadge",
            arrayOf(Int::class.javaPrimitiveType!!),
            arrayOf(badgeCount.coerceAtLeast(0))
        )

        val shouldRepostMirrors = try {
            vendorBadge.delegate?.javaClass?.getMethod("shouldRepostNotificationForBadge")
                ?.invoke(vendorBadge.delegate) as? Boolean ?: false
        } catch (_: NoSuchMethodException) {
            false
        } catch (e: Exception) {
            TelemetryLogger.logError(
                LauncherBadgeManager.log,
                "Failed to query launcher badge repost support: $e"
            )
            false
        }
        // Reposting is opt-in by the delegate. A missing delegate or method, a non-Boolean result
        // or any reflection failure counts as no.
        if (!shouldRepostMirrors) {
            TelemetryLogger.logEvent(
                LOG,
                "skip notification repost for badge sync because current launcher vendor does not require it"
            )
            return
        }

        val badgeNumber = queryNotificationNumber(badgeCount)
        notificationManager.activeNotifications
            .filter { it.isMirrored() }
            .forEach { activeNotification ->
                try {
                    // Each mirror is rebuilt from what is already posted, given the same number,
                    // and re-posted under its own tag and id. A failure on one is logged and the
                    // loop moves on.
                    val notification = Notification.Builder.recoverBuilder(
                        context,
                        activeNotification.notification
                    )
                        .setNumber(badgeNumber)
                        .build()
                    vendorBadge.invokeDelegate(
                        "applyVendorNotificationBadge",
                        arrayOf(Notification::class.java, Int::class.javaPrimitiveType!!),
                        arrayOf(notification, badgeCount.coerceAtLeast(0))
                    )
                    notificationManager.notify(
                        activeNotification.tag,
                        activeNotification.id,
                        notification
                    )
                } catch (e: Exception) {
                    TelemetryLogger.logError(
                        LOG,
                        "Failed to sync launcher badge for ${activeNotification.tag}:${activeNotification.id}: $e"
                    )
                }
            }
    }

    fun loadDisplayedNotifications(): MutableMap<String, DisplayedNotification> {
        val raw = prefs.getString(KEY_DISPLAYED_NOTIFICATIONS, null) ?: return mutableMapOf()
        // With a zero unread count every stored contribution is stale, so all entries load with 0.
        val hasUnreadBadge = getUnreadBadgeCount() > 0
        return runCatching {
            val array = JSONArray(raw)
            mutableMapOf<String, DisplayedNotification>().apply {
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index) ?: continue
                    val notificationId = item.optString("notificationId")
                    // Entries with a missing or blank id are skipped.
                    if (notificationId.isBlank()) {
                        continue
                    }
                    put(
                        notificationId,
                        DisplayedNotification(
                            contentHash = item.optInt("contentHash"),
                            contentKey = item.optString("contentKey"),
                            isOngoing = item.optBoolean("isOngoing"),
                            badgeContribution = if (hasUnreadBadge) {
                                // Entries written without badgeContribution default to 1, or to 0
                                // if ongoing.
                                item.optInt(
                                    "badgeContribution",
                                    if (item.optBoolean("isOngoing")) 0 else 1
                                ).coerceAtLeast(0)
                            } else {
                                0
                            }
                        )
                    )
                }
            }
        }.getOrElse { error ->
            TelemetryLogger.logError(
                LOG,
                "Failed to load displayed notification history: $error"
            )
            // Unparseable history is dropped entirely rather than partially kept.
            mutableMapOf()
        }
    }

    fun persistDisplayedNotifications() {
        val array = JSONArray()
        displayedNotifications.forEach { (notificationId, displayedNotification) ->
            array.put(
                JSONObject()
                    .put("notificationId", notificationId)
                    .put("contentHash", displayedNotification.contentHash)
                    .put("contentKey", displayedNotification.contentKey)
                    .put("isOngoing", displayedNotification.isOngoing)
                    .put("badgeContribution", displayedNotification.badgeContribution)
            )
        }
        prefs.edit().putString(KEY_DISPLAYED_NOTIFICATIONS, array.toString()).apply()
    }

    // Notifications posted by this class carry a marker extra
    fun StatusBarNotification.isMirrored(): Boolean {
        val extras = notification.extras
        return extras != null && extras.getBoolean(EXTRA_IS_MIRRORED_NOTIFICATION, false)
    }

    fun getAppName(record: NotificationRecord): String {
        val rawAppName = record.appName
        // A blank app name falls back to the package name, both here and in the mirror extras.
        return if (rawAppName.isBlank()) record.packageName else rawAppName
    }

    fun buildNotificationKey(record: NotificationRecord): String {
        return buildString {
            append(getAppName(record))
            // U+0001 separates the fields, so "ab"+"c" and "a"+"bc" give different keys. A missing
            // title or text counts as empty.
            append('\u0001')
            append(record.display.title.orEmpty())
            append('\u0001')
            append(record.display.text.orEmpty())
        }
    }

    fun parseSlot(record: NotificationRecord): NotificationSlot {
        // With limit 2, the part after the first colon is the tag. If it is absent or the literal
        // "null", the package name is used instead.
        val parts = record.notificationId.split(":", limit = 2)
        val rawTag = parts.getOrNull(1)
        val tag = if (rawTag == null || rawTag == "null") record.packageName else rawTag
        val id = parts.getOrNull(2)?.toIntOrNull() ?: 1
        return NotificationSlot(tag, id)
    }

    fun getUnreadBadgeCount(): Int {
        return prefs.getInt(KEY_UNREAD_BADGE_COUNT, 0).coerceAtLeast(0)
    }

    fun clearBadgeContributions(reason: String) {
        var changed = false
        // Iterates over a copy because values are replaced in the map during the loop. History is
        // persisted only when an entry changed, but the count is always reset to 0 and pushed to
        // the launcher.
        displayedNotifications.entries.toList().forEach { (notificationId, displayedNotification) ->
            if (displayedNotification.badgeContribution <= 0) {
                return@forEach
            }
            displayedNotifications[notificationId] = DisplayedNotification(
                contentHash = displayedNotification.contentHash,
                badgeContribution = 0,
                contentKey = displayedNotification.contentKey,
                isOngoing = displayedNotification.isOngoing
            )
            changed = true
        }
        if (changed) {
            persistDisplayedNotifications()
        }
        setUnreadBadgeCount(0, reason)
    }

    fun removeTrackedOngoingNotifications(
        notificationManager: NotificationManager,
        appKey: String,
        excludeNotificationId: String
    ) {
        // The matches are copied into a list before removal. Stale entries are also cancelled in
        // the system, since ongoing entries of the same app may sit in other slots than the new
        // post.
        trackedNotifications.entries
            .filter { (notificationId, trackedNotification) ->
                notificationId != excludeNotificationId &&
                    trackedNotification.isOngoing &&
                    trackedNotification.appKey == appKey
            }
            .map { (notificationId, trackedNotification) ->
                notificationId to trackedNotification
            }
            .forEach { (staleNotificationId, trackedNotification) ->
                val tag = trackedNotification.slot.tag
                val id = trackedNotification.slot.id
                TelemetryLogger.logEvent(
                    LOG,
                    "removeTrackedOngoingNotificationsForApp " +
                        "staleNotificationId=$staleNotificationId " +
                        "appKey=$appKey " +
                        "tag=$tag " +
                        "id=$id"
                )
                notificationManager.cancel(tag, id)
                trackedNotifications.remove(staleNotificationId)
            }
    }

    fun recordDisplayed(
        notificationId: String,
        contentHash: Int,
        contentKey: String,
        isOngoing: Boolean,
        badgeContribution: Int
    ) {
        // Removing first moves a re-recorded id to the end of the insertion-ordered map, so
        // keys.first() below is always the least recently recorded entry.
        displayedNotifications.remove(notificationId)
        displayedNotifications[notificationId] = DisplayedNotification(
            contentHash,
            badgeContribution,
            contentKey,
            isOngoing
        )

        // Caps history at 1000 entries. Recording a 1001st distinct id evicts exactly the oldest
        // one.
        while (displayedNotifications.size > MAX_DISPLAYED_HISTORY) {
            val oldestKey = displayedNotifications.keys.first()
            displayedNotifications.remove(oldestKey)
        }

        persistDisplayedNotifications()
    }

    fun showNotification(record: NotificationRecord) {
        val interaction = record.interaction
        val icons = record.icons
        val metadata = record.metadata
        val notificationId = record.notificationId
        val context = context

        val notificationContentKey = buildNotificationKey(record)
        val contentHash = notificationContentKey.hashCode()

        try {
            // A re-post within the delay window cancels the scheduled removal for this id. This
            // happens before the duplicate check, so a re-post that turns out to be a duplicate
            // also keeps the shown copy alive.
            val pendingCancelRunnable = pendingCancels.remove(notificationId)
            if (pendingCancelRunnable != null) {
                handler.removeCallbacks(pendingCancelRunnable)
                TelemetryLogger.logEvent(
                    LOG,
                    "cancel pending notification cancel " +
                        "notificationId=$notificationId"
                )
            }

            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager


            // Runs before any channel, tracking or badge change, so a skipped record leaves all of
            // them untouched.
            val duplicateReason = findDuplicateReason(notificationManager, record, contentHash)
            if (duplicateReason != null) {
                TelemetryLogger.logEvent(
                    LOG,
                    "skip redisplaying notificationId=$notificationId reason=$duplicateReason"
                )
                return
            }

            val existingTrackedNotification = trackedNotifications[notificationId]

            if (existingTrackedNotification != null &&
                existingTrackedNotification.postTime == record.postTime &&
                existingTrackedNotification.contentHash == contentHash
            ) {
                TelemetryLogger.logError(
                    LOG,
                    "$notificationId already send, return"
                )
                return
            }


            val channelId =
                (metadata.channelId ?: "default_channel").let {
                    if (it.isBlank()) {
                        "default_channel"
                    } else {
                        it
                    }
                }

            val isOngoing = record.isOngoing
            // Only non-ongoing posts raise the unread count, e.g. unread 2 becomes 3.
            val badgeCountIncrement = !isOngoing
            val contentTitle = record.display.title
            val hasProgressBar = record.display.progress != null
            val passive = isOngoing || hasProgressBar
            val isGroupSummary = record.isGroupSummary
            val unreadBadgeCount = getUnreadBadgeCount()
            val badgeCount = unreadBadgeCount + if (badgeCountIncrement) 1 else 0
            // Each source channel is split in two by suffix, e.g. "chat" becomes "chat_normal" or
            // "chat_passive". Passive covers ongoing and progress notifications.
            val passiveChannelId = "$channelId${if (passive) "_passive" else "_normal"}"
            TelemetryLogger.logErrorWithCause(LOG, "channelId: $passiveChannelId")
            val androidSdkInt = Build.VERSION.SDK_INT
            val appName = getAppName(record)

            val title = contentTitle?.takeUnless { it.isBlank() }
                ?: context.getString(R.string.title_notification_no_title)

            // Notification channels exist only from API 26.
            if (androidSdkInt >= Build.VERSION_CODES.O) {
                val androidChannelName = metadata.channelName ?: "PlugOS Notifications"

                val existingChannel = notificationManager.getNotificationChannel(passiveChannelId)
                val requiresSound = !passive
                val hasSound = existingChannel?.sound != null
                // Android fixes a channel's sound once it is created. A channel whose sound
                // presence disagrees with this record is therefore deleted and recreated.
                val soundMismatch = (hasSound && !requiresSound) || (!hasSound && requiresSound)


                if (existingChannel == null || soundMismatch) {
                    if (existingChannel != null) {
                        notificationManager.deleteNotificationChannel(passiveChannelId)
                    }
                    NotificationWebHelper.doNothing()
                    val channel = NotificationWebHelper.createChannel(passiveChannelId, androidChannelName).apply {
                        // This only takes effect when the channel is created. An existing channel
                        // with matching sound keeps its earlier badge setting.
                        setShowBadge(!isOngoing && !hasProgressBar && !isGroupSummary)
                        if (passive) {
                            NotificationWebHelper.removeSound(this)
                        } else {
                            setSound(
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build()
                            )
                        }
                    }
                    notificationManager.createNotificationChannel(channel)
                }

                val androidChannel = notificationManager.getNotificationChannel(passiveChannelId)
                if (androidChannel != null) {
                    TelemetryLogger.logEvent(
                        LOG,
                        "notification channel channelId=$passiveChannelId " +
                            "canShowBadge=${androidChannel.canShowBadge()} " +
                            "importance=${androidChannel.importance} " +
                            "isOngoing=$isOngoing"
                    )
                }
            }

            // 清理同app的持续性通知
            if (isOngoing) {
                removeTrackedOngoingNotifications(
                    notificationManager = notificationManager,
                    appKey = appName,
                    excludeNotificationId = notificationId
                )
            }
            val actualChannelId = passiveChannelId

            val builder = NotificationCompat.Builder(context, actualChannelId).apply {
                setContentTitle("[$appName] $title")
                setContentText(
                    record.display.text?.takeUnless { it.isBlank() }
                        ?: context.getString(R.string.title_notification_no_title_content)
                )
                setSubText(record.display.subText)
                setTicker(record.display.tickerText)
                setWhen(record.postTime)
                setShowWhen(record.display.showWhen)
                setUsesChronometer(record.display.usesChronometer)
                setOngoing(
                    isOngoing
                )

                setOnlyAlertOnce(
                    passive
                )
                if (passive) {
                    setSound(null)
                    setVibrate(null)
                }

                setGroup(record.groupKey)
                setGroupSummary(isGroupSummary)
                setPriority(metadata.priority)
                setCategory(metadata.category)
            }


            // 设置进度条
            record.display.progress?.let { progress ->
                builder.apply {
                    setProgress(progress.max, progress.current, progress.indeterminate)
                }
            }

            builder.apply {
                try {
                    val bitmap = icons.smallIcon?.toBitmap()
                    if (bitmap != null) {
                        setSmallIcon(IconCompat.createWithBitmap(bitmap))
                    } else {
                        // 使用系统默认图标
                        setSmallIcon(android.R.drawable.sym_def_app_icon)
                    }
                } catch (e: Exception) {
                    // Any conversion failure falls back to the system default app icon, as the
                    // missing-icon case does.
                    TelemetryLogger.logErrorWithCause(LOG, "Failed to set small icon", e)
                    setSmallIcon(android.R.drawable.sym_def_app_icon)
                }
                try {
                    val bitmap = icons.largeIcon
                    if (bitmap != null) {
                        setLargeIcon(bitmap.toBitmap())
                    }
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(LOG, "Failed to set large icon", e)
                }
            }

            // 应用样式
            try {
                // A style failure is logged and the notification is posted without that style.
                applyStyle(builder, record)
            } catch (e: Exception) {
                TelemetryLogger.logErrorWithCause(
                    LOG,
                    "Failed to apply style: $e"
                )
            }

            // 添加点击意图
            interaction.contentIntent?.let {
                builder.setContentIntent(createContentIntent(it.intentId))
            } ?: builder.apply {
                // Without a content intent from the record, taps still open the app under
                // "default_intent_id".
                setContentIntent(createContentIntent("default_intent_id"))
            }

            interaction.deleteIntent?.let {
                builder.setDeleteIntent(createContentIntent(it.intentId))
            }

            // 添加操作按钮
            record.actions?.forEach { actionInfo: ActionSpec ->
                val action = NotificationCompat.Action(
                    actionInfo.icon?.let {
                        IconCompat.createWithBitmap(it.toBitmap())
                    },
                    actionInfo.title,
                    createContentIntent(actionInfo.actionId)
                )
                // Action buttons also open the app, carrying their action id as extra_intent_id.
                builder.mActions.add(action)
            }

            // 非持续性通知自动取消
            if (!isOngoing) {
                builder.setAutoCancel(true)
            }

            val notificationSlot = parseSlot(record)
            // Other tracked entries for the same tag and id are dropped without cancelling, since
            // notify below replaces whatever occupies that slot. This id's own entry is kept so
            // its previous badge count can be read next.
            removeTrackedNotifications(notificationSlot, notificationId)

            // This is the same rule as the channel's badge setting: ongoing, progress and
            // group-summary posts add nothing.
            val contributesToBadge = hasProgressBar.not() && isOngoing.not() && !isGroupSummary
            val notificationBadgeCount = if (vendorBadge.supportsPerNotificationBadge()) {
                val notificationBadgeCount = if (contributesToBadge) {
                    val previousBadgeContribution = trackedNotifications[notificationId]?.badgeContribution
                        ?: displayedNotifications[notificationId]?.badgeContribution
                        ?: 0
                    // The stored contribution can't exceed the current unread count. E.g. with
                    // unread 3 and a previous contribution of 5, it is bounded to 3, giving 4 for
                    // this post. The added amount is always 1 here, because contributing implies
                    // not ongoing.
                    val boundedBadgeContribution = previousBadgeContribution.coerceIn(0, unreadBadgeCount)
                    boundedBadgeContribution + if (!isOngoing) 1 else 0
                } else {
                    0
                }
                notificationBadgeCount
            } else {
                // Without per-notification support, every post carries the total: the unread count
                // plus one for a non-ongoing post.
                badgeCount
            }
            val badgeNumber = queryNotificationNumber(notificationBadgeCount)
            TelemetryLogger.logEvent(
                LOG,
                "showNotification badgeCount=$badgeCount " +
                    "notificationId=$notificationId " +
                    "shouldIncrementUnreadBadge=$badgeCountIncrement " +
                    "contributesToBadge=$contributesToBadge " +
                    "notificationBadgeCount=$notificationBadgeCount " +
                    "notificationNumber=$badgeNumber " +
                    "isOngoing=$isOngoing " +
                    "isGroupSummary=$isGroupSummary"
            )

            if (contributesToBadge) {
                builder.setNumber(badgeNumber)
                builder.setBadgeIconType(1)
            }

            // The marker lets isMirrored and findDuplicateReason recognise this app's own posts
            // among active notifications. Original title and text are stored as "" when absent.
            val mirrorExtras = Bundle().apply {
                putBoolean(EXTRA_IS_MIRRORED_NOTIFICATION, true)
                putString(EXTRA_NOTIFICATION_ID, notificationId)
                putString(EXTRA_NOTIFICATION_APP_NAME, appName)
                putString(EXTRA_NOTIFICATION_ORIGINAL_TITLE, record.display.title ?: "")
                putString(EXTRA_NOTIFICATION_ORIGINAL_TEXT, record.display.text ?: "")
                putBoolean(EXTRA_NOTIFICATION_IS_ONGOING, isOngoing)
            }
            builder.addExtras(mirrorExtras)
            val notification = builder.build()
            // The delegate sees the final notification before it is posted.
            vendorBadge.invokeDelegate(
                "applyVendorNotificationBadge",
                arrayOf(Notification::class.java, Int::class.javaPrimitiveType!!),
                arrayOf(notification, notificationBadgeCount.coerceAtLeast(0))
            )
            TelemetryLogger.logMessage(
                LOG,
                "Calling notify with tag=${notificationSlot.tag} id=${notificationSlot.id}"
            )
            notificationManager.notify(
                notificationSlot.tag,
                notificationSlot.id,
                notification
            )

            // Tracking, history and the unread count change only after notify returns. If anything
            // above throws, the catch leaves them as they were.
            trackedNotifications[notificationId] =
                IssuedNotification(
                    notificationSlot,
                    record.postTime,
                    contributesToBadge,
                    notificationBadgeCount,
                    contentHash,
                    appName,
                    isOngoing
                )
            recordDisplayed(
                notificationId,
                contentHash,
                notificationContentKey,
                isOngoing,
                notificationBadgeCount
            )
            if (!isOngoing) {
                // Ongoing posts never change the stored unread count.
                setUnreadBadgeCount(badgeCount, "notificationPosted:$notificationId")
            }
            TelemetryLogger.logEvent(
                LOG,
                "after notify activeNotifications=${notificationManager.activeNotifications.size}" +
                " notificationId=$notificationId"
            )
            syncLauncherBadge(notificationManager)
            TelemetryLogger.logEvent(LOG, "notification has been sent")

        }catch (e:Exception){
            // Every failure ends here, so callers never get an exception.
            TelemetryLogger.logErrorWithCause(LOG,"Failed to reconstruct notification",e)
        }
    }

    fun applyStyle(builder: NotificationCompat.Builder, record: NotificationRecord) {
        when (val style = record.style) {
            is BigTextStyle -> {
                val spec = NotificationCompat.BigTextStyle().configure {
                    setBigContentTitle(style.bigContentTitle)
                    setSummaryText(style.summaryText)
                    bigText(style.bigText)
                }
                builder.setStyle(spec)
            }
            is BigPictureStyle -> {
                val spec = NotificationCompat.BigPictureStyle().configure {
                    setBigContentTitle(style.bigContentTitle)
                    setSummaryText(style.summaryText)
                    style.picture?.let {
                        bigPicture(it.toBitmap())
                    }
                }
                builder.setStyle(spec)
            }
            is InboxStyle -> {
                val spec = NotificationCompat.InboxStyle().configure {
                    setBigContentTitle(style.bigContentTitle)
                    setSummaryText(style.summaryText)
                    // Null lines are skipped.
                    style.lines.forEach { line ->
                        line?.let { addLine(it) }
                    }
                }
                builder.setStyle(spec)
            }
            is MessagingStyle -> {
                val person = Person.Builder().apply {
                    setName(style.user.name)
                    setIcon(style.user.icon?.let { IconCompat.createWithBitmap(it.toBitmap()) })
                }.build()
                val spec = NotificationCompat.MessagingStyle(person).configure {
                    setConversationTitle(style.conversationTitle)
                    setGroupConversation(style.isGroupConversation)
                    style.messages.forEach { message ->
                        val sender = Person.Builder().apply {
                            setName(message.sender)
                            setIcon(message.senderIcon?.let { IconCompat.createWithBitmap(it.toBitmap()) })
                        }.build()
                        val spec = NotificationCompat.MessagingStyle.Message(
                            message.text,
                            message.timestamp,
                            sender
                        )
                        // Only the latest 25 messages are kept; older ones are dropped from the
                        // front.
                        addMessage(spec)
                    }
                }
                builder.setStyle(spec)
            }
            is SerialEntry -> {}
        }
    }

    fun createContentIntent(intentId: String): PendingIntent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            putExtra("extra_intent_id", intentId)
        }
        // The request code is the id's hash, so different ids get separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and FLAG_IMMUTABLE keeps
        // senders from filling it in.
        return PendingIntent.getActivity(
            context,
            intentId.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun scheduleDelayedCancel(
        notificationId: String,
        trackedNotification: IssuedNotification,
        shouldDecrement: Boolean,
        notificationManager: NotificationManager
    ) {
        // 清理已存在的延时任务
        pendingCancels.remove(notificationId)?.let { oldRunnable ->
            handler.removeCallbacks(oldRunnable)
        }

        val delayedCancelRunnable = DelayedCancelRunnable(
            this,
            notificationId,
            shouldDecrement,
            trackedNotification,
            notificationManager
        )

        pendingCancels[notificationId] = delayedCancelRunnable
        // A re-post of the same id within these 600 ms removes the runnable in showNotification
        // before it runs. The handler runs it on the main thread.
        val delayMs = 600L
        TelemetryLogger.logEvent(
            LOG,
            "schedule delayed notification cancel " +
                "notificationId=$notificationId " +
                "delayMs=$delayMs"
        )

        handler.postDelayed(delayedCancelRunnable, delayMs.toLong())
    }
}
