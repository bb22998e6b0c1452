// Stand-in for: the platform video encoder's native input surface (MediaCodec.createInputSurface), which Robolectric
// leaves out (its codec shadow takes input buffers only). The surface it hands out is a plain one on a texture: what
// is drawn on it goes nowhere, as Robolectric's cameras draw nothing. Everything else is Robolectric's codec shadow.
package stubs.camera;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class ShadowEncoderSurface extends ShadowMediaCodec {
    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }
}
