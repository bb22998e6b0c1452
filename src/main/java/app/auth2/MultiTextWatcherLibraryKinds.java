package app.auth2;

import android.text.Editable;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Left out of the build: library code the shrinker merged into MultiTextWatcher, kept here as it
 * stood in the first commit. Kind 3 is Material's TextInputLayout watcher (afterTextChanged) and
 * the default kind AppCompat SearchView's query watcher (onTextChanged), on their obfuscated
 * members; no app code creates a MultiTextWatcher of those kinds.
 */
final class MultiTextWatcherLibraryKinds {
    final Object target = null;

    void afterTextChanged(int kind, Editable editable) {
        switch (kind) {
            case 3: {
                TextInputLayout layout = (TextInputLayout) target;
                layout.u(!layout.F0, false);
                if (layout.q) {
                    layout.n(editable);
                }
                if (layout.y) {
                    layout.v(editable);
                }
                break;
            }
        }
    }

    void onTextChanged(int kind, CharSequence charSequence) {
        switch (kind) {
            default: {
                // Reached for any kind other than 0 to 3; the target must be a SearchView.
                SearchView searchView = (SearchView) target;
                boolean empty = TextUtils.isEmpty(searchView.e0 = searchView.v.getText());
                searchView.x(!empty);
                boolean enabled = searchView.d0;
                // 8 and 0 are View.GONE and View.VISIBLE. C is shown only when d0 is set, T is
                // clear and the query is empty, and A is hidden in that case.
                int visibility = 8;
                if (enabled && !searchView.T && empty) {
                    searchView.A.setVisibility(8);
                    visibility = 0;
                }
                searchView.C.setVisibility(visibility);
                searchView.t();
                searchView.w();
                charSequence.toString();
                break;
            }
        }
    }
}
