/*
 * Binds the views of a panel layout in four shapes, told apart by kind. inflate builds kind 3 from
 * an inflated layout: it requires each direct child and each child inside four nested sub-layouts,
 * and wraps those sub-layouts in ButtonPairHolder, ButtonGroupBinding, FormBinding and PagerBridge
 * objects. The other three constructors take views the caller already has for kinds 2, 1 and 0 and
 * store them in the same shared fields. What a field holds, and what it must be cast to, therefore
 * depends on kind, while getRoot returns root for every kind.
 */
package app.ui.binding;

import app.transport.ButtonGroupBinding;

import android.support.v4.media.session.b_2;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ViewBinding;
import app.pager.PagerBridge;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton;

public final class SettingsPanelBinding implements ViewBinding {
    /**
     * Set only by the constructor: 3 for the form inflate uses, 2 for the edit-text and switch
     * form, 1 for the floating-window form and 0 for the text-view form. The fields below must be
     * cast according to it.
     */
    public final int kind;
    public final ConstraintLayout content;
    /**
     * The Object-typed fields change type with kind. For example, titleLabel is a PagerBridge in
     * kind 3, an AppCompatEditText in kind 2, a FloatingWindowButton in kind 1 and an
     * AppCompatTextView in kind 0. A cast chosen for one kind fails with ClassCastException on
     * another.
     */
    public final Object secondaryButton;
    public final Object progressBar;
    public final Object titleLabel;
    /**
     * The View-typed fields accept any view. In the kind 3 result of inflate, subtitleLabel is the
     * root layout itself, and extraLabel is the last view looked up, kept uncast as a plain View.
     */
    public final View subtitleLabel;
    public final View icon;
    public final View detailLabel;
    public final View valueLabel;
    public final View extraLabel;
    /**
     * Every constructor sets root from its first argument, and it is what getRoot returns.
     */
    public final ConstraintLayout root;
    public final Object primaryButton;
    /**
     * Kind 1 only (the floating window): the mute button (buttonPanel, the same button as titleLabel) and
     * the two button rows the window switches between (infoPanel the left row, retryButton the right one).
     */
    public Object buttonPanel;
    public View infoPanel;
    public Object retryButton;

    /**
     * Kind 3 form, called by inflate. The four wrapper objects go to primaryButton,
     * secondaryButton, progressBar and titleLabel in that order, the tab strip to detailLabel, the
     * text view to valueLabel and the last view to extraLabel.
     */
    public SettingsPanelBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, ButtonPairHolder buttonPairHolder, ButtonGroupBinding buttonGroupBinding, FormBinding formBinding, PagerBridge pagerBridge, ConstraintLayout constraintLayout3, TabLayout tabLayout, TextView textView, View view) {
        this.kind = 3;
        this.root = constraintLayout;
        this.content = constraintLayout2;
        this.icon = imageView;
        this.primaryButton = buttonPairHolder;
        this.secondaryButton = buttonGroupBinding;
        this.progressBar = formBinding;
        this.titleLabel = pagerBridge;
        this.subtitleLabel = constraintLayout3;
        this.detailLabel = tabLayout;
        this.valueLabel = textView;
        this.extraLabel = view;
    }

    // Inflates the panel and binds its views; a missing view fails with its resource name.
    public static SettingsPanelBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        // The layout is inflated with attachToRoot false, so it is not added to viewGroup here;
        // viewGroup only supplies layout parameters, and the caller must add the returned root
        // itself.
        View rootView = inflater.inflate(2131493071, viewGroup, false);
        // i records the ID being tried on rootView, and i2 the ID being tried inside a nested
        // sub-layout. Each is set before its lookup, so the throw reached when a result is null
        // names exactly that ID.
        int i = 2131296579;
        // Each b_2.w result is cast before its null check. A view of the wrong type therefore
        // fails here with ClassCastException rather than with the missing-view message.
        ConstraintLayout constraintLayout = (ConstraintLayout) b_2.w(rootView, 2131296579);
        if (constraintLayout != null) {
            i = 2131296717;
            ImageView imageView = (ImageView) b_2.w(rootView, 2131296717);
            if (imageView != null) {
                i = 2131296793;
                // First nested sub-layout. Its children are looked up by passing pairView rather
                // than rootView, and a missing child is reported through i2 at the throw that
                // follows this block.
                View pairView = b_2.w(rootView, 2131296793);
                if (pairView != null) {
                    // i2 is declared here and reused by every later sub-layout, each of which
                    // overwrites it before its own lookups.
                    int i2 = 2131296435;
                    AppCompatButton appCompatButton = (AppCompatButton) b_2.w(pairView, 2131296435);
                    if (appCompatButton != null) {
                        i2 = 2131296436;
                        AppCompatButton appCompatButton2 = (AppCompatButton) b_2.w(pairView, 2131296436);
                        if (appCompatButton2 != null) {
                            i2 = 2131296479;
                            // This layout, the next one and the text view must be present for
                            // control to go on, though ButtonPairHolder receives only the
                            // sub-layout and its two buttons.
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) b_2.w(pairView, 2131296479);
                            if (constraintLayout2 != null) {
                                i2 = 2131296521;
                                ConstraintLayout constraintLayout3 = (ConstraintLayout) b_2.w(pairView, 2131296521);
                                if (constraintLayout3 != null) {
                                    i2 = 2131297258;
                                    TextView textView = (TextView) b_2.w(pairView, 2131297258);
                                    if (textView != null) {
                                        // Built before the next sub-layout is looked up. If any
                                        // later lookup fails, this object is dropped and no
                                        // partial binding is returned. The cast requires the
                                        // sub-layout's own root to be a ConstraintLayout.
                                        ButtonPairHolder buttonPairHolder = new ButtonPairHolder((ConstraintLayout) pairView, appCompatButton, appCompatButton2, 0);
                                        i = 2131296794;
                                        View groupView = b_2.w(rootView, 2131296794);
                                        if (groupView != null) {
                                            i2 = 2131296410;
                                            // IDs 2131296479, 2131296521 and 2131297258 were
                                            // already used in the first sub-layout. Here they are
                                            // passed with groupView, so each sub-layout's lookups
                                            // start from that sub-layout's own view.
                                            ConstraintLayout constraintLayout4 = (ConstraintLayout) b_2.w(groupView, 2131296410);
                                            if (constraintLayout4 != null) {
                                                i2 = 2131296420;
                                                ConstraintLayout constraintLayout5 = (ConstraintLayout) b_2.w(groupView, 2131296420);
                                                if (constraintLayout5 != null) {
                                                    i2 = 2131296479;
                                                    ConstraintLayout constraintLayout6 = (ConstraintLayout) b_2.w(groupView, 2131296479);
                                                    if (constraintLayout6 != null) {
                                                        i2 = 2131296521;
                                                        ConstraintLayout constraintLayout7 = (ConstraintLayout) b_2.w(groupView, 2131296521);
                                                        if (constraintLayout7 != null) {
                                                            i2 = 2131296739;
                                                            AppCompatImageView appCompatImageView = (AppCompatImageView) b_2.w(groupView, 2131296739);
                                                            if (appCompatImageView != null) {
                                                                i2 = 2131296744;
                                                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) b_2.w(groupView, 2131296744);
                                                                if (appCompatImageView2 != null) {
                                                                    i2 = 2131297258;
                                                                    TextView textView2 = (TextView) b_2.w(groupView, 2131297258);
                                                                    if (textView2 != null) {
                                                                        // ButtonGroupBinding gets the sub-layout and its
                                                                        // first two layouts, plus 3 as the last argument.
                                                                        // The two images, the other layouts and the text
                                                                        // view must still exist for control to reach this
                                                                        // line.
                                                                        ButtonGroupBinding buttonGroupBinding = new ButtonGroupBinding((ConstraintLayout) groupView, (ConstraintLayout) constraintLayout4, constraintLayout5, 3);
                                                                        i = 2131296795;
                                                                        // Third sub-layout. All ten of its children are
                                                                        // required, and FormBinding wraps most of them.
                                                                        View formView = b_2.w(rootView, 2131296795);
                                                                        if (formView != null) {
                                                                            i2 = 2131296398;
                                                                            AppCompatButton appCompatButton3 = (AppCompatButton) b_2.w(formView, 2131296398);
                                                                            if (appCompatButton3 != null) {
                                                                                i2 = 2131296402;
                                                                                AppCompatButton appCompatButton4 = (AppCompatButton) b_2.w(formView, 2131296402);
                                                                                if (appCompatButton4 != null) {
                                                                                    i2 = 2131296421;
                                                                                    AppCompatButton appCompatButton5 = (AppCompatButton) b_2.w(formView, 2131296421);
                                                                                    if (appCompatButton5 != null) {
                                                                                        i2 = 2131296479;
                                                                                        ConstraintLayout constraintLayout8 = (ConstraintLayout) b_2.w(formView, 2131296479);
                                                                                        if (constraintLayout8 != null) {
                                                                                            i2 = 2131296521;
                                                                                            ConstraintLayout constraintLayout9 = (ConstraintLayout) b_2.w(formView, 2131296521);
                                                                                            if (constraintLayout9 != null) {
                                                                                                i2 = 2131296616;
                                                                                                AppCompatEditText appCompatEditText = (AppCompatEditText) b_2.w(formView, 2131296616);
                                                                                                if (appCompatEditText != null) {
                                                                                                    i2 = 2131296740;
                                                                                                    ImageView imageView2 = (ImageView) b_2.w(formView, 2131296740);
                                                                                                    if (imageView2 != null) {
                                                                                                        i2 = 2131296801;
                                                                                                        LinearLayout linearLayout = (LinearLayout) b_2.w(formView, 2131296801);
                                                                                                        if (linearLayout != null) {
                                                                                                            i2 = 2131297211;
                                                                                                            TextView textView3 = (TextView) b_2.w(formView, 2131297211);
                                                                                                            if (textView3 != null) {
                                                                                                                i2 = 2131297246;
                                                                                                                TextView textView4 = (TextView) b_2.w(formView, 2131297246);
                                                                                                                if (textView4 != null) {
                                                                                                                    i2 = 2131297258;
                                                                                                                    TextView textView5 = (TextView) b_2.w(formView, 2131297258);
                                                                                                                    if (textView5 != null) {
                                                                                                                        // FormBinding takes the sub-layout, the three
                                                                                                                        // buttons, the edit text, the image and the three
                                                                                                                        // text views, plus 0. The two layouts and the linear
                                                                                                                        // layout have to be present but are not passed.
                                                                                                                        FormBinding formBinding = new FormBinding((ConstraintLayout) formView, appCompatButton3, appCompatButton4, appCompatButton5, appCompatEditText, imageView2, textView3, textView4, textView5, 0);
                                                                                                                        i = 2131296796;
                                                                                                                        // Fourth sub-layout. PagerBridge receives the
                                                                                                                        // sub-layout, its two buttons and its edit text,
                                                                                                                        // after its two layouts, linear layout and text view
                                                                                                                        // are also found.
                                                                                                                        View pagerView = b_2.w(rootView, 2131296796);
                                                                                                                        if (pagerView != null) {
                                                                                                                            i2 = 2131296398;
                                                                                                                            AppCompatButton appCompatButton6 = (AppCompatButton) b_2.w(pagerView, 2131296398);
                                                                                                                            if (appCompatButton6 != null) {
                                                                                                                                i2 = 2131296402;
                                                                                                                                AppCompatButton appCompatButton7 = (AppCompatButton) b_2.w(pagerView, 2131296402);
                                                                                                                                if (appCompatButton7 != null) {
                                                                                                                                    i2 = 2131296479;
                                                                                                                                    ConstraintLayout constraintLayout10 = (ConstraintLayout) b_2.w(pagerView, 2131296479);
                                                                                                                                    if (constraintLayout10 != null) {
                                                                                                                                        i2 = 2131296521;
                                                                                                                                        ConstraintLayout constraintLayout11 = (ConstraintLayout) b_2.w(pagerView, 2131296521);
                                                                                                                                        if (constraintLayout11 != null) {
                                                                                                                                            i2 = 2131296615;
                                                                                                                                            AppCompatEditText appCompatEditText2 = (AppCompatEditText) b_2.w(pagerView, 2131296615);
                                                                                                                                            if (appCompatEditText2 != null) {
                                                                                                                                                i2 = 2131296801;
                                                                                                                                                LinearLayout linearLayout2 = (LinearLayout) b_2.w(pagerView, 2131296801);
                                                                                                                                                if (linearLayout2 != null) {
                                                                                                                                                    i2 = 2131297258;
                                                                                                                                                    TextView textView6 = (TextView) b_2.w(pagerView, 2131297258);
                                                                                                                                                    if (textView6 != null) {
                                                                                                                                                        PagerBridge pagerBridge = new PagerBridge((ConstraintLayout) pagerView, appCompatButton6, appCompatButton7, appCompatEditText2);
                                                                                                                                                        // From here on, rootView is treated as a
                                                                                                                                                        // ConstraintLayout. It is later passed twice, as
                                                                                                                                                        // root and as subtitleLabel.
                                                                                                                                                        ConstraintLayout constraintLayout12 = (ConstraintLayout) rootView;
                                                                                                                                                        i = 2131297119;
                                                                                                                                                        // The last three lookups are on rootView again, so a
                                                                                                                                                        // failure here goes through i to the throw just
                                                                                                                                                        // after these checks.
                                                                                                                                                        TabLayout tabLayout = (TabLayout) b_2.w(rootView, 2131297119);
                                                                                                                                                        if (tabLayout != null) {
                                                                                                                                                            i = 2131297259;
                                                                                                                                                            TextView textView7 = (TextView) b_2.w(rootView, 2131297259);
                                                                                                                                                            if (textView7 != null) {
                                                                                                                                                                i = 2131297289;
                                                                                                                                                                View footerView = b_2.w(rootView, 2131297289);
                                                                                                                                                                if (footerView != null) {
                                                                                                                                                                    // constraintLayout, found inside rootView, becomes
                                                                                                                                                                    // content, while constraintLayout12, the inflated
                                                                                                                                                                    // root, fills both root and subtitleLabel.
                                                                                                                                                                    return new SettingsPanelBinding(constraintLayout12, constraintLayout, imageView, buttonPairHolder, buttonGroupBinding, formBinding, pagerBridge, constraintLayout12, tabLayout, textView7, footerView);
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                        // Reached when the tab strip, the second text view
                                                                                                                                                        // or the last view is null. i holds the ID of the
                                                                                                                                                        // lookup that came last; for example, it is
                                                                                                                                                        // 2131297289 when only the last view is missing.
                                                                                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                            // Reached when any child of the fourth sub-layout is
                                                                                                                            // null. The name is read through pagerView's
                                                                                                                            // resources, using i2.
                                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(pagerView.getResources().getResourceName(i2)));
                                                                                                                        }
                                                                                                                        // Reached when the fourth sub-layout itself is null,
                                                                                                                        // with i still holding 2131296796 from just before
                                                                                                                        // its lookup.
                                                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            // Reached when any child of the third sub-layout is
                                                                            // null. i2 holds that child's ID, and the name is
                                                                            // read through formView's resources.
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(formView.getResources().getResourceName(i2)));
                                                                        }
                                                                        // Reached when the third sub-layout itself is null,
                                                                        // with i at 2131296795.
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached when any of the seven children of the second
                                            // sub-layout is null, for example i2 at 2131296739 if
                                            // its first image is missing.
                                            throw new NullPointerException("Missing required view with ID: ".concat(groupView.getResources().getResourceName(i2)));
                                        }
                                        // Reached when the second sub-layout itself is null, with
                                        // i at 2131296794.
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any child of the first sub-layout is null. For example, if its
                    // buttons and layouts are found but the text view is not, i2 is 2131297258 and
                    // the message names that resource through pairView.
                    throw new NullPointerException("Missing required view with ID: ".concat(pairView.getResources().getResourceName(i2)));
                }
            }
        }
        // Reached when one of the first three lookups on rootView fails: the content layout, the
        // image or the first sub-layout. i holds the last ID tried, starting at 2131296579.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        // Every case returns root, so kind never changes the result; a new kind value falls to
        // default and returns root as well.
        switch (this.kind) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            case 2:
                return this.root;
            default:
                return this.root;
        }
    }

    /**
     * Kind 2 form. The two EditTexts go to icon and progressBar, the AppCompatEditText to
     * titleLabel, the linear layout to subtitleLabel and the two switches to detailLabel and
     * valueLabel, so those View fields must be cast to EditText or SwitchCompat for this kind.
     */
    public SettingsPanelBinding(ConstraintLayout constraintLayout, AppCompatButton appCompatButton, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, EditText editText, EditText editText2, AppCompatEditText appCompatEditText, LinearLayout linearLayout, SwitchCompat switchCompat, SwitchCompat switchCompat2, TextView textView) {
        this.kind = 2;
        this.root = constraintLayout;
        this.primaryButton = appCompatButton;
        this.content = constraintLayout2;
        this.secondaryButton = constraintLayout3;
        this.icon = editText;
        this.progressBar = editText2;
        this.titleLabel = appCompatEditText;
        this.subtitleLabel = linearLayout;
        this.detailLabel = switchCompat;
        this.valueLabel = switchCompat2;
        this.extraLabel = textView;
    }

    /**
     * Kind 1 form. The first five buttons go to primaryButton, secondaryButton, icon, progressBar
     * and titleLabel, and the seventh to subtitleLabel. The two layouts fill content and
     * detailLabel, and the two grids fill valueLabel and extraLabel.
     */
    public SettingsPanelBinding(ConstraintLayout constraintLayout, FloatingWindowButton floatingWindowButton, FloatingWindowButton floatingWindowButton2, FloatingWindowButton floatingWindowButton3, FloatingWindowButton floatingWindowButton4, FloatingWindowButton floatingWindowButton5, FloatingWindowButton floatingWindowButton6, FloatingWindowButton floatingWindowButton7, FloatingWindowButton floatingWindowButton8, FloatingWindowButton floatingWindowButton9, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, GridLayout gridLayout, GridLayout gridLayout2) {
        this.kind = 1;
        this.root = constraintLayout;
        this.primaryButton = floatingWindowButton;
        this.secondaryButton = floatingWindowButton2;
        this.icon = floatingWindowButton3;
        this.progressBar = floatingWindowButton4;
        this.titleLabel = floatingWindowButton5;
        this.subtitleLabel = floatingWindowButton7;
        this.content = constraintLayout2;
        this.detailLabel = constraintLayout3;
        this.valueLabel = gridLayout;
        this.extraLabel = gridLayout2;
        // This is the only constructor that sets these three fields, so they stay null for kinds
        // 0, 2 and 3.
        this.buttonPanel = floatingWindowButton5;
        this.infoPanel = constraintLayout2;
        this.retryButton = constraintLayout3;
    }

    /**
     * Kind 0 form. It takes the two buttons, the content layout, the image and the progress
     * indicator, then the five text views in the order titleLabel, subtitleLabel, detailLabel,
     * valueLabel, extraLabel.
     */
    public SettingsPanelBinding(ConstraintLayout constraintLayout, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, ConstraintLayout constraintLayout2, ImageView imageView, LinearProgressIndicator linearProgressIndicator, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5) {
        this.kind = 0;
        this.root = constraintLayout;
        this.primaryButton = appCompatButton;
        this.secondaryButton = appCompatButton2;
        this.content = constraintLayout2;
        this.icon = imageView;
        this.progressBar = linearProgressIndicator;
        this.titleLabel = appCompatTextView;
        this.subtitleLabel = appCompatTextView2;
        this.detailLabel = appCompatTextView3;
        this.valueLabel = appCompatTextView4;
        this.extraLabel = appCompatTextView5;
    }
}
