/*
 * Applies a Context to an AudioTrack.Builder through one static call; the builder is changed in
 * place and nothing is returned.
 */
package app.elvilio;

import android.content.Context;
import android.media.AudioTrack;

public abstract class AudioTrackBuilderHelper {
    public static void applyContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
