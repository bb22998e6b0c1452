package app.transport;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a root with two child views; kind says which screen part it binds:
 * 1 the feedback screen (root, back button, content),
 * 2 a floating-window button (card, icon, label),
 * 3 a settings button group (group, left and right halves),
 * 4 the loading page (root, progress bar, label),
 * 5 the page waiting for the ELVILIO link (root, progress indicator, image pager).
 * The fields of the other kinds stay null.
 */
public final class ButtonGroupBinding implements ViewBinding {
    public final View root;
    public final int kind;

    public final View backButton;
    public final View content;

    public final View card;
    public final View icon;
    public final View label;

    public final View leftGroup;
    public final View rightGroup;

    public final View progressBar;

    public final View progressIndicator;
    public final View viewPager;

    public ButtonGroupBinding(View root, View view1, View view2, int kind) {
        this.root = root;
        this.kind = kind;
        this.backButton = kind == 1 ? view1 : null;
        this.content = kind == 1 ? view2 : null;
        this.card = kind == 2 ? root : null;
        this.icon = kind == 2 ? view1 : null;
        this.leftGroup = kind == 3 ? view1 : null;
        this.rightGroup = kind == 3 ? view2 : null;
        this.progressBar = kind == 4 ? view1 : null;
        this.progressIndicator = kind == 5 ? view1 : null;
        this.viewPager = kind == 5 ? view2 : null;
        this.label = kind == 2 || kind == 4 ? view2 : null;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
