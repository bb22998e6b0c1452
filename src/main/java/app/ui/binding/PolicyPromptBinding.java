/*
 * Inflates the policy prompt layout and holds its root and four child views. Each child is checked
 * to exist before the binding is built. Callers reach the views through the fields and the root
 * through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennetix.elvilio.client.app.R;

/**
 * View binding of the policy prompt (layout dialog_policy_prompt): endpoint the root, extras the
 * title, payload the text with the policy links, config the dismiss button, primary the agree
 * button.
 */
public final class PolicyPromptBinding implements ViewBinding {
    public final LinearLayout endpoint;
    public final AppCompatTextView extras;
    public final AppCompatTextView payload;
    public final AppCompatButton config;
    public final AppCompatButton primary;

    private PolicyPromptBinding(LinearLayout root, AppCompatTextView title, AppCompatTextView text, AppCompatButton dismiss, AppCompatButton agree) {
        this.endpoint = root;
        this.extras = title;
        this.payload = text;
        this.config = dismiss;
        this.primary = agree;
    }

    public static PolicyPromptBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root itself, for
        // example as a dialog's content.
        View view = inflater.inflate(R.layout.dialog_policy_prompt, null, false);
        // The id order fixes which view lands in which constructor slot: index 0 is the title, 1
        // the text, 2 the dismiss button and 3 the agree button.
        int[] ids = {R.id.policy_prompt_title, R.id.policy_prompt_text, R.id.policy_prompt_dismiss, R.id.policy_prompt_agree};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // A missing child stops inflation here, and the message names the missing
                // resource, before any cast is tried.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The casts assume the root is a LinearLayout and the children have the declared widget
        // types; any other type throws ClassCastException.
        return new PolicyPromptBinding((LinearLayout) view, (AppCompatTextView) views[0], (AppCompatTextView) views[1],
                (AppCompatButton) views[2], (AppCompatButton) views[3]);
    }

    @Override
    public LinearLayout getRoot() {
        return this.endpoint;
    }
}
