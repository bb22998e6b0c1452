package app.dispatch2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** The scrambled name the feedback form gives its image picker launcher: an ActivityResultLauncher of intents. */
typealias s_2 = ActivityResultLauncher<Intent>
