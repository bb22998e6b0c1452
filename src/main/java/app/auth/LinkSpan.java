/*
 * Makes a stretch of text clickable. A click hands the stored text string to action and ignores
 * which view was clicked. Drawing uses the colour given at construction.
 */
package app.auth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final int mode;
    public final kotlin.jvm.functions.Function1 action;
    public final String text;
    public final int color;

    /**
     * mode picks a branch in both overrides, but the branches are identical, so its value has no
     * effect.
     */
    public LinkSpan(kotlin.jvm.functions.Function1 action, String text, int color, int mode) {
        this.mode = mode;
        this.action = action;
        this.text = text;
        this.color = color;
    }

    @Override
    public final void onClick(View widget) {
        switch (this.mode) {
            case 0:
                P5.i_2.e(widget, "widget");
                // action receives the text given at construction, so several spans can share one
                // handler and still be told apart.
                this.action.invoke(this.text);
                return;
            default:
                P5.i_2.e(widget, "widget");
                this.action.invoke(this.text);
                return;
        }
    }

    // Colored text without underline or background
    @Override
    public final void updateDrawState(TextPaint ds) {
        switch (this.mode) {
            case 0:
                P5.i_2.e(ds, "ds");
                // super.updateDrawState must run first, because ClickableSpan sets the link colour
                // and an underline there, and the lines after it override both.
                super.updateDrawState(ds);
                ds.setColor(this.color);
                ds.setUnderlineText(false);
                // 0 is a fully transparent colour, so no highlight is drawn behind the span.
                ds.bgColor = 0;
                return;
            default:
                P5.i_2.e(ds, "ds");
                super.updateDrawState(ds);
                ds.setColor(this.color);
                ds.setUnderlineText(false);
                ds.bgColor = 0;
                return;
        }
    }
}
