package com.fennetix.elvilio.client.app.ui

import app.ui.binding.FrameStatsHolder

// PermissionsActivity's names for the views FrameStatsHolder's binding form holds, in the order
// inflateContentView passes them to its constructor.
val FrameStatsHolder.notificationLayout: Any get() = screenFrameStats
val FrameStatsHolder.oppoLayout: Any get() = screenFrameBytes
val FrameStatsHolder.batteryLayout: Any get() = audioWriteStats
val FrameStatsHolder.backgroundLocationLayout: Any get() = audioBufferStats
val FrameStatsHolder.cameraLayout: Any get() = audioBufferBytes
val FrameStatsHolder.locationLayout: Any get() = touchEventStats
val FrameStatsHolder.audioLayout: Any get() = networkWriteStats
val FrameStatsHolder.backImage: Any get() = networkReadStats
val FrameStatsHolder.notificationSwitch: Any get() = networkPacketBytes
val FrameStatsHolder.batterySwitch: Any get() = sendPacketStats
val FrameStatsHolder.backgroundLocationSwitch: Any get() = timestampStats
val FrameStatsHolder.cameraSwitch: Any get() = timestampReadStats
val FrameStatsHolder.locationSwitch: Any get() = binderSendStats
val FrameStatsHolder.audioSwitch: Any get() = binderReceiveWriteStats
val FrameStatsHolder.oppoDivider: Any get() = binderReceiveStats
