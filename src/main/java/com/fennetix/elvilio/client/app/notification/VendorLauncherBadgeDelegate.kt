/*
 * Sets the app icon badge count on launchers that use vendor-specific mechanisms. It picks the
 * mechanism from Build.MANUFACTURER and Build.BRAND. applyVendorBadge clamps negative counts to
 * zero and checks the device families in a fixed order, and the first match picks one routine.
 * Each routine makes content-provider calls, broadcasts or both. Each attempt has its own catch,
 * so a failure is logged as a warning and the next attempt still runs. The other public methods
 * tell callers how notifications carry the number: only isXiaomiFamily devices use a
 * per-notification number.
 */
package com.fennetix.elvilio.client.app.notification

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.telemetry.TelemetryLogger

class VendorLauncherBadgeDelegate(private val context: Context) {
    /**
     * Example: count -3 becomes 0 and is still passed on, so the badge is set to zero rather than
     * skipped.
     */
    fun applyVendorBadge(count: Int) {
        val normalizedCount = if (count < 0) 0 else count
        logger.info("applyVendorBadge count=$normalizedCount vendor=${currentBadgeVendor()}")
        when {
            isHuaweiFamily() -> applyHuaweiBadge(normalizedCount)
            isOppoFamily() -> applyOppoBadge(normalizedCount)
            isVivoFamily() -> applyVivoBadge(normalizedCount)
            else -> logger.info("No launcher badge vendor handler matched for count=$normalizedCount")
        }
    }

    fun applyVendorNotificationBadge(notification: Notification, count: Int) {
        val normalizedCount = if (count < 0) 0 else count
        logger.info("applyVendorNotificationBadge count=$normalizedCount vendor=none")
        logger.info("No notification badge vendor handler matched for count=$normalizedCount")
    }

    /**
     * On isXiaomiFamily devices the badge count becomes the notification number, so count 5 with
     * defaultNumber 1 returns 5; elsewhere defaultNumber is kept, so the same call returns 1. A
     * negative value in the chosen input becomes 0, and unlike normalizeBadgeCount there is no cap
     * at 99.
     */
    fun notificationNumberForBadge(count: Int, defaultNumber: Int): Int {
        return when {
            isXiaomiFamily() -> if (count < 0) 0 else count
            else -> if (defaultNumber < 0) 0 else defaultNumber
        }
    }

    /**
     * Same device test as the first branch of notificationNumberForBadge, so the two always agree.
     */
    fun usesPerNotificationBadgeNumber(): Boolean {
        return isXiaomiFamily()
    }

    fun shouldRepostNotificationForBadge(): Boolean {
        return false
    }

    /**
     * Without a launcher class, the provider call is skipped entirely. The count is not capped
     * here, so 150 reaches the provider as 150.
     */
    private fun applyHuaweiBadge(count: Int) {
        val launcherClassName = getLauncherClassName()
        if (launcherClassName == null) {
            logger.warn("Skip Huawei badge count=$count because launcher class name is null")
            return
        }
        try {
            val extras = Bundle().apply {
                putString("package", context.packageName)
                putString("class", launcherClassName)
                putInt("badgenumber", count)
            }
            logger.info("Applying Huawei/Honor badge count=$count class=$launcherClassName")
            // contentResolver.call throws when no provider is registered for the authority, and
            // the catch below turns that into a warning.
            context.contentResolver.call(HUAWEI_BADGE_URI, "change_badge", null, extras)
            logger.info("Applied Huawei/Honor badge count=$count")
        } catch (error: Exception) {
            logger.warn("Failed to apply Huawei badge count=$count: $error")
        }
    }

    /**
     * Unlike the other routines, a null launcher class does not stop this one; only the
     * class-based extras are left out. The broadcast and the provider call run one after the
     * other, each with its own catch, using the count capped to 0..99. So 150 is sent as 99, while
     * the logs still show 150.
     */
    private fun applyOppoBadge(count: Int) {
        val normalizedBadgeCount = normalizeBadgeCount(count)
        val launcherClassName = getLauncherClassName()
        val launcherPackageName = getLauncherPackageName()

        val broadcastExtras = Bundle().apply {
            putCommonBadgeExtras(this, launcherClassName)
            putInt("number", normalizedBadgeCount)
            putInt("upgradeNumber", normalizedBadgeCount)
            putInt("badgeCount", normalizedBadgeCount)
            putInt("app_badge_count", normalizedBadgeCount)
        }
        try {
            sendBadgeBroadcast(
                action = "com.oppo.unsettledevent",
                extras = broadcastExtras,
                launcherPackageName = launcherPackageName,
                vendor = "OPPO",
                count = count,
            )
        } catch (error: Exception) {
            logger.warn("Failed to send OPPO badge broadcast count=$count: $error")
        }

        try {
            val extras = Bundle().apply {
                putCommonBadgeExtras(this, launcherClassName)
                putInt("app_badge_count", normalizedBadgeCount)
            }
            logger.info(
                "Applying OPPO badge count=$count via provider, normalizedCount=$normalizedBadgeCount launcherPackage=$launcherPackageName class=$launcherClassName"
            )
            context.contentResolver.call(OPPO_BADGE_URI, "setAppBadgeCount", null, extras)
            logger.info("Applied OPPO badge count=$count via provider")
        } catch (error: Exception) {
            logger.warn("Failed to apply OPPO badge count=$count: $error")
        }
    }

    /**
     * Needs a launcher class, like applyHuaweiBadge. It then sends a broadcast and tries two
     * provider authorities in turn, and every attempt runs even if an earlier one succeeded.
     */
    private fun applyVivoBadge(count: Int) {
        val normalizedBadgeCount = normalizeBadgeCount(count)
        val launcherClassName = getLauncherClassName()
        if (launcherClassName == null) {
            logger.warn("Skip vivo badge count=$count because launcher class name is null")
            return
        }
        val launcherPackageName = getLauncherPackageName()
        val broadcastExtras = Bundle().apply {
            putCommonBadgeExtras(this, launcherClassName)
            putInt("notificationNum", normalizedBadgeCount)
            putInt("notification_num", normalizedBadgeCount)
            putInt("number", normalizedBadgeCount)
            putInt("badgeCount", normalizedBadgeCount)
        }
        try {
            sendBadgeBroadcast(
                action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM",
                extras = broadcastExtras,
                launcherPackageName = launcherPackageName,
                vendor = "vivo",
                count = count,
            )
        } catch (error: Exception) {
            logger.warn("Failed to send vivo badge broadcast count=$count: $error")
        }

        val extras = Bundle().apply {
            putCommonBadgeExtras(this, launcherClassName)
            putInt("badgenumber", normalizedBadgeCount)
            putInt("notificationNum", normalizedBadgeCount)
            putInt("badgeCount", normalizedBadgeCount)
        }
        listOf(VIVO_BADGE_URI, VIVO_BADGE_FALLBACK_URI).forEach { uri ->
            try {
                // acquireUnstableContentProviderClient returns null when no provider is registered
                // for the uri, so a missing authority is skipped without an exception.
                val client = context.contentResolver.acquireUnstableContentProviderClient(uri)
                if (client == null) {
                    logger.info("Skip vivo badge provider uri=$uri because provider client is null")
                    // return@forEach moves on to the next uri, not out of applyVivoBadge.
                    return@forEach
                }
                try {
                    logger.info("Applying vivo badge count=$count via provider uri=$uri class=$launcherClassName")
                    client.call("change_badge", null, extras)
                    logger.info("Applied vivo badge count=$count via provider uri=$uri")
                } finally {
                    client.close()
                }
            } catch (error: Exception) {
                logger.warn("Failed to apply vivo badge provider count=$count uri=$uri: $error")
            }
        }
    }

    /**
     * Sends the same extras as up to two broadcasts: one implicit, and one aimed at the current
     * home-screen package when it is known and not blank. Each intent gets its own copy of the
     * Bundle.
     */
    private fun sendBadgeBroadcast(
        action: String,
        extras: Bundle,
        launcherPackageName: String?,
        vendor: String,
        count: Int,
    ) {
        val intents = buildList {
            add(Intent(action).apply {
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that
                // are in the stopped state.
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                putExtras(Bundle(extras))
            })
            launcherPackageName
                ?.takeIf { it.isNotBlank() }
                ?.let { packageName ->
                    add(Intent(action).apply {
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        setPackage(packageName)
                        putExtras(Bundle(extras))
                    })
                }
        }.distinctBy { it.getPackage().orEmpty() }

        intents.forEach { intent ->
            val targetPackage = intent.getPackage() ?: "implicit"
            // The receiver count is only logged, with -1 marking a failed query; the broadcast is
            // sent whatever the count, including 0.
            val receiverCount = try {
                context.packageManager.queryBroadcastReceivers(intent, 0).size
            } catch (error: Exception) {
                logger.warn(
                    "Failed to query $vendor badge broadcast receivers target=$targetPackage: $error"
                )
                -1
            }
            logger.info(
                "Applying $vendor badge count=$count via broadcast target=$targetPackage receivers=$receiverCount"
            )
            // An exception here goes to the caller's catch, and any intent not yet sent is
            // skipped.
            context.sendBroadcast(intent)
        }
    }

    /**
     * Matching is by case-insensitive substring, so any manufacturer or brand that contains the
     * word matches, whatever its case.
     */
    private fun isHuaweiFamily(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        return manufacturer.contains("HUAWEI", ignoreCase = true) ||
            brand.contains("HUAWEI", ignoreCase = true) ||
            manufacturer.contains("HONOR", ignoreCase = true) ||
            brand.contains("HONOR", ignoreCase = true)
    }

    /**
     * Checked after isHuaweiFamily in applyVendorBadge, so a device that matches both takes the
     * Huawei routine.
     */
    private fun isOppoFamily(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        return manufacturer.contains("OPPO", ignoreCase = true) ||
            manufacturer.contains("OPLUS", ignoreCase = true) ||
            manufacturer.contains("OnePlus", ignoreCase = true) ||
            manufacturer.contains("realme", ignoreCase = true) ||
            brand.contains("OPPO", ignoreCase = true) ||
            brand.contains("OPLUS", ignoreCase = true) ||
            brand.contains("OnePlus", ignoreCase = true) ||
            brand.contains("realme", ignoreCase = true)
    }

    private fun isVivoFamily(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        return manufacturer.contains("vivo", ignoreCase = true) ||
            manufacturer.contains("iQOO", ignoreCase = true) ||
            manufacturer.contains("BBK", ignoreCase = true) ||
            brand.contains("vivo", ignoreCase = true) ||
            brand.contains("iQOO", ignoreCase = true)
    }

    /**
     * Not part of applyVendorBadge's dispatch. Only the manufacturer is tested for the first word,
     * while the last two words are tested against the brand alone.
     */
    private fun isXiaomiFamily(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        return manufacturer.contains("Xiaomi", ignoreCase = true) ||
            brand.contains("Xiaomi", ignoreCase = true) ||
            brand.contains("Redmi", ignoreCase = true) ||
            brand.contains("POCO", ignoreCase = true)
    }

    /**
     * Keeps the order of applyVendorBadge's when, so the logged vendor names the routine actually
     * used; isXiaomiFamily devices report "none".
     */
    private fun currentBadgeVendor(): String = when {
        isHuaweiFamily() -> "huawei_honor"
        isOppoFamily() -> "oppo_oneplus_realme"
        isVivoFamily() -> "vivo_iqoo"
        else -> "none"
    }

    /**
     * Uses the component of this package's launch intent; the result is null when
     * getLaunchIntentForPackage finds no launcher activity.
     */
    private fun getLauncherClassName(): String? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return intent?.component?.className
    }

    /**
     * Resolves the activity that handles the home intent; the result is null when nothing
     * resolves.
     */
    private fun getLauncherPackageName(): String? {
        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.resolveActivity(homeIntent, 0)?.activityInfo?.packageName
    }

    /**
     * Examples: -4 becomes 0, 42 stays 42, and 150 becomes 99.
     */
    private fun normalizeBadgeCount(count: Int): Int {
        return count.coerceIn(0, MAX_BADGE_COUNT)
    }

    /**
     * Writes the package name under several key names. When the class is known, it also writes the
     * class and a "package/class" component string; for package p and class p.Main, that string is
     * "p/p.Main". With a null class, only the package keys are written.
     */
    private fun putCommonBadgeExtras(extras: Bundle, launcherClassName: String?) {
        val componentName = launcherClassName?.let { "${context.packageName}/$it" }
        extras.putString("package", context.packageName)
        extras.putString("packageName", context.packageName)
        extras.putString("pakeageName", context.packageName)
        if (launcherClassName != null) {
            extras.putString("class", launcherClassName)
            extras.putString("className", launcherClassName)
        }
        if (componentName != null) {
            extras.putString("componentName", componentName)
            extras.putString("app_badge_component_name", componentName)
        }
        extras.putString("app_badge_package_name", context.packageName)
        if (launcherClassName != null) {
            extras.putString("app_badge_class_name", launcherClassName)
        }
    }

    companion object {
        private val logger = TelemetryLogger("VendorLauncherBadgeDelegate")
        /**
         * Upper bound that normalizeBadgeCount applies, used only by applyOppoBadge and
         * applyVivoBadge.
         */
        private const val MAX_BADGE_COUNT = 99
        private val HUAWEI_BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
        private val OPPO_BADGE_URI = Uri.parse("content://com.android.badge/badge")
        private val VIVO_BADGE_URI = Uri.parse("content://com.vivo.abe.provider.launcher.notification.num")
        private val VIVO_BADGE_FALLBACK_URI = Uri.parse("content://com.vivo.notification.badge/badge")
    }
}
