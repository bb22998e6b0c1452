package app.keymap

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** An Android key code picks the device's key from the tables; a code without a key finds none. */
class KeyMapTablesTest {
    @Test
    fun androidKeyCodesMapToTheDevicesScanCodes() {
        assertEquals(Key(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_A, 30), KeyMapTables.keys[KeyEvent.KEYCODE_A])
        assertEquals(103, KeyMapTables.keys[KeyEvent.KEYCODE_DPAD_UP]!!.scanCode)
        // The last slot breaks the identity pattern: numpad enter, Linux KEY_KPENTER.
        assertEquals(Key(159, KeyEvent.KEYCODE_NUMPAD_ENTER, 96), KeyMapTables.keys[159])
        assertNull(KeyMapTables.keys[KeyEvent.KEYCODE_CAMERA])
    }
}
