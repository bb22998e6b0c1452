package app.hardware.usb

import android.Manifest
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import org.json.JSONArray
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodecList
import stubs.camera.ShadowEncoderSurface

/**
 * The app hands the booted device's cameraService the phone's camera control; the device asks for the phone's
 * cameras, starts a stream of the back one, which the phone opens and captures into its H.264 encoder, and stops it.
 * Robolectric's cameras draw no frames, so no packet is encoded here.
 */
@Config(shadows = [ShadowEncoderSurface::class])
class PhoneCameraTest : LauncherBootedTest() {
    @Test
    fun theDeviceSeesThePhonesCamerasAndStreamsOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val avc = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)).setIsEncoder(true)
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel4
            })).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in.avc.encoder").setIsEncoder(true)
            .setCapabilities(avc).build())
        val session = start()

        val phone = os.phone
        val ctrl = waitFor("the phone's camera control") { phone.cameraCtrl?.takeIf { phone.cameraStarted } }
        assertTrue(phone.camerasOffered)
        val cameras = JSONArray(String(os.services.callPhone(ctrl, 1) as ByteArray))
        assertEquals(1, cameras.length())
        assertEquals(CameraCharacteristics.LENS_FACING_BACK, cameras.getJSONObject(0).getInt("lensFacing"))

        os.services.callPhone(ctrl, 2, 1, "0", 640, 480, 30, ImageFormat.YUV_420_888)
        val server = session.camera!!.cameraSession
        waitFor("the capture session of camera 0") { server.captureSession }
        assertNotNull(server.encoder)
        os.services.callPhone(ctrl, 4, "0")
        waitFor("the camera closed") { server.cameraDevice == null && server.captureSession == null }

        // With the card's camera switched off (its microphone still on), the device gets black frames: no camera opens.
        runBlocking { activity.viewModel.getCurrentCard()!!.setCamera(false) }
        os.services.callPhone(ctrl, 2, 1, "0", 640, 480, 30, ImageFormat.YUV_420_888)
        val camera = waitFor("the stream started again") { session.camera!!.takeIf { it.active } }
        assertFalse(camera.realCapture)
    }
}
