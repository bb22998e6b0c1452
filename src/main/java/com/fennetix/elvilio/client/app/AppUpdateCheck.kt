package com.fennetix.elvilio.client.app

import app.auth.AppUpdateCheckTask

/** The automatic update check ClientAppMainActivity runs on the main page (app.auth.AppUpdateCheckTask). */
internal suspend fun appUpdateCheckTask(activity: ClientAppMainActivity) = AppUpdateCheckTask(activity)()
