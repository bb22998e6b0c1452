/*
 * Text watcher shared by three input screens: kind picks the branch in onTextChanged, and target
 * holds the binding or fragment that branch casts it to. Kinds 0 and 2 clear the key field's error
 * display on each edit. They also replace a multi-character insert that EncodingUtils.isBase64Key
 * accepts with EncodingUtils.toHexString of the decoded bytes. Kind 1 copies the first six
 * characters of one password field into six separate text views and launches a
 * PasswordEnteredCoroutine when the sixth character is typed.
 */
package app.auth2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.X_2;

import app.coroutines.Coroutines;
import views.ClientAppBinding;
import app.runtime.Intrinsics;
import app.security.EncodingUtils;
import kotlin.text.StringsKt;
import app.ui.binding.FormBinding;
import app.ui.binding.SettingsPanelBinding;

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

/** One watcher class for several screens; {@code kind} selects the behaviour. */
public final class MultiTextWatcher implements TextWatcher {
    /**
     * Branch selector for onTextChanged: 0 expects a SettingsPanelBinding target, 1 a
     * BindPasswordFragment and 2 a RestoreEnterKeyFragment. Any other value leaves the change
     * without effect.
     */
    public final int kind;
    /**
     * Cast to the type that kind implies on every change, so a mismatched pair passes the
     * constructor and fails with ClassCastException at the first edit.
     */
    public final Object target;

    private void releaseEditable(Editable keyHex) {
    }

    private void resetEditable(Editable key) {
    }

    private void flushEditable(Editable pin) {
    }

    private void clearEditable(Editable pin) {
    }

    private void handleChangeE(int start, int before, int count, CharSequence s) {
    }

    private void handleChangeF(int start, int before, int count, CharSequence s) {
    }

    private void handleChangeG(int start, int before, int count, CharSequence s) {
    }

    private void handleChangeH(int start, int before, int count, CharSequence s) {
    }

    private void handleChangeI(int start, int before, int count, CharSequence s) {
    }

    private void handleChangeJ(int start, int before, int count, CharSequence s) {
    }

    public MultiTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (kind) {
            case 0: {
                // Every edit first empties keyLabel and resets keyInput's background, before the
                // new text is checked, so a label or background set earlier is cleared by any
                // keystroke.
                SettingsPanelBinding binding = (SettingsPanelBinding) target;
                ((TextView) ((FormBinding) binding.progressBar).keyLabel).setText("");
                FormBinding form = (FormBinding) binding.progressBar;
                ((AppCompatEditText) form.keyInput).setBackgroundResource(2131230902);
                // A pasted key is normalised into the expected format
                if (count > 1 && EncodingUtils.isBase64Key(charSequence)) {
                    // count > 1 means more than one character arrived in one change, as with a
                    // paste, so single keystrokes are never converted. If decodeKey returns null
                    // the text stays as entered. Setting the hex text fires this watcher again
                    // with the whole new string as one change, so this branch runs once more.
                    byte[] bytes = EncodingUtils.decodeKey(String.valueOf(charSequence));
                    if (bytes != null) {
                        ((AppCompatEditText) form.keyInput).setText(EncodingUtils.toHexString(bytes));
                    }
                }
                return;
            }
            case 1: {
                BindPasswordFragment fragment = (BindPasswordFragment) target;
                // Each of the six slots shows the character at its index in editMain, or an empty
                // string past the end, because getOrNull returns null there instead of throwing.
                // For example, text "12" puts 1 in text1 and 2 in text2 and clears text3 to text6,
                // so deleting characters blanks the trailing slots.
                TextView text1 = fragment.text1;
                if (text1 == null) {
                    // A null view field ends the call with an exception here rather than skipping
                    // that slot; the same holds for every check below.
                    Intrinsics.i("text1");
                    throw null;
                }
                EditText editMain = fragment.editMain;
                if (editMain == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable text = editMain.getText();
                Intrinsics.d(text, "getText(...)");
                Character character = StringsKt.getOrNull(text, 0);
                // last doubles as the empty default for the sixth slot.
                String last = "";
                String s1;
                if (character == null || (s1 = character.toString()) == null) {
                    s1 = "";
                }
                text1.setText(s1);
                TextView text2 = fragment.text2;
                if (text2 == null) {
                    Intrinsics.i("text2");
                    throw null;
                }
                EditText editMain1 = fragment.editMain;
                if (editMain1 == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable textB = editMain1.getText();
                Intrinsics.d(textB, "getText(...)");
                Character character1 = StringsKt.getOrNull(textB, 1);
                String s2;
                if (character1 == null || (s2 = character1.toString()) == null) {
                    s2 = "";
                }
                text2.setText(s2);
                TextView text3 = fragment.text3;
                if (text3 == null) {
                    Intrinsics.i("text3");
                    throw null;
                }
                EditText editMain2 = fragment.editMain;
                if (editMain2 == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable textC = editMain2.getText();
                Intrinsics.d(textC, "getText(...)");
                Character character2 = StringsKt.getOrNull(textC, 2);
                String s3;
                if (character2 == null || (s3 = character2.toString()) == null) {
                    s3 = "";
                }
                text3.setText(s3);
                TextView text4 = fragment.text4;
                if (text4 == null) {
                    Intrinsics.i("text4");
                    throw null;
                }
                EditText editMain3 = fragment.editMain;
                if (editMain3 == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable textD = editMain3.getText();
                Intrinsics.d(textD, "getText(...)");
                Character character3 = StringsKt.getOrNull(textD, 3);
                String s4;
                if (character3 == null || (s4 = character3.toString()) == null) {
                    s4 = "";
                }
                text4.setText(s4);
                TextView text5 = fragment.text5;
                if (text5 == null) {
                    Intrinsics.i("text5");
                    throw null;
                }
                EditText editMain4 = fragment.editMain;
                if (editMain4 == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable textE = editMain4.getText();
                Intrinsics.d(textE, "getText(...)");
                Character character4 = StringsKt.getOrNull(textE, 4);
                String s5;
                if (character4 == null || (s5 = character4.toString()) == null) {
                    s5 = "";
                }
                text5.setText(s5);
                TextView text6 = fragment.text6;
                if (text6 == null) {
                    Intrinsics.i("text6");
                    throw null;
                }
                EditText editMain5 = fragment.editMain;
                if (editMain5 == null) {
                    Intrinsics.i("editMain");
                    throw null;
                }
                Editable textF = editMain5.getText();
                Intrinsics.d(textF, "getText(...)");
                Character character5 = StringsKt.getOrNull(textF, 5);
                if (character5 != null) {
                    String s6 = character5.toString();
                    if (s6 != null) {
                        last = s6;
                    }
                }
                text6.setText(last);
                // The sixth character was just typed
                if (start == 5 && count == 1) {
                    // start == 5 with count == 1 is one character inserted at index 5. A paste of
                    // all six characters starts at 0 and does not launch. Deleting the sixth
                    // character and typing it again meets the test again and launches another
                    // coroutine.
                    Coroutines.launch(X_2.e(fragment), null, null, new PasswordEnteredCoroutine(fragment, null), 3);
                }
                return;
            }
            case 2: {
                RestoreEnterKeyFragment fragment = (RestoreEnterKeyFragment) target;
                // Same steps as kind 0, on the restore screen's binding. errorText is hidden
                // (visibility 8 is GONE) and keyInput's background is reset. Then a
                // multi-character insert that isBase64Key accepts is rewritten as hex.
                ClientAppBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.i("binding");
                    throw null;
                }
                ((TextView) binding.errorText).setVisibility(8);
                ClientAppBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.i("binding");
                    throw null;
                }
                ((AppCompatEditText) binding2.keyInput).setBackgroundResource(2131230902);
                if (count > 1 && EncodingUtils.isBase64Key(charSequence)) {
                    byte[] bytes = EncodingUtils.decodeKey(String.valueOf(charSequence));
                    if (bytes != null) {
                        ClientAppBinding binding3 = fragment.binding;
                        if (binding3 == null) {
                            Intrinsics.i("binding");
                            throw null;
                        }
                        String formatted = EncodingUtils.toHexString(bytes);
                        ((AppCompatEditText) binding3.keyInput).setText(formatted);
                    }
                }
                return;
            }
            case 3:
                break;
        }
    }
}
