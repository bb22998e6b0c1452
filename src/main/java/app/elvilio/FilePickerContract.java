/*
 * Adjusts the OpenDocument contract's intent. It keeps the MIME types given as input, adds a fixed
 * title extra, and switches the action to GET_CONTENT. c casts its input to String[], so any other
 * type throws ClassCastException.
 */
package app.elvilio;

import android.content.Context;
import android.content.Intent;

public final class FilePickerContract extends androidx.activity.result.contract.ActivityResultContracts.OpenDocument {
    public final Intent c(androidx.appcompat.app.AppCompatActivity context, Object input) {
        return createIntent(context, (String[]) input);
    }

    @Override
    public final Intent createIntent(Context context, String[] input) {
        P5.i_2.e(input, "input");
        Intent intent = super.createIntent(context, input);
        intent.putExtra("android.intent.extra.TITLE", "选择文件导入/导出");
        intent.setAction("android.intent.action.GET_CONTENT");
        return intent;
    }

    public FilePickerContract(int kind) {
        super();
    }
}
