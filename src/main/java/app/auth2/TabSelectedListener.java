/*
 * Tab-selection listener shared by three screens: kind chooses the behaviour, and target holds the
 * object it acts on. Kind 0 steps through an add-device dialog. Tab 0 calls showStep2, tab 1 sets
 * up the key form for the dialog's currentStep, and tab 2 shows the naming panel, filling it once
 * with a name picked from the device model. Kind 1 loads a URL into a DocsFragment, chosen by tab
 * and locale. Any other kind moves a ViewPager2 to the selected position.
 */
package app.auth2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.X_2;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;
import app.coroutines.Coroutines;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;
import app.hardware.usb.UdiskSession;
import app.pager.PagerBridge;
import app.runtime.Intrinsics;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import app.telemetry.TelemetryLogger;
import kotlin.text.StringsKt;
import app.transport.ButtonGroupBinding;
import app.ui.binding.ButtonPairHolder;
import app.ui.binding.FormBinding;
import app.ui.binding.SettingsPanelBinding;

import java.util.Locale;

/** One tab listener class for several screens; {@code kind} selects the behaviour. */
public final class TabSelectedListener implements OnTabSelectedListener {
    /**
     * 0 expects an AddDeviceDialogFragment target, 1 a DocsFragment and any other value a
     * ViewPager2. target is cast again on each selection.
     */
    public final int kind;
    public final Object target;

    public TabSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Only a selection acts; leaving or re-selecting a tab changes nothing.
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (kind) {
            case 0: {
                // Kinds 0 and 1 ignore a null tab.
                if (tab == null) return;
                AddDeviceDialogFragment fragment = (AddDeviceDialogFragment) target;
                TelemetryLogger.log(fragment.logger, "Tab switched to: " + tab.getPosition());
                int pos = tab.getPosition();
                // Position 0 goes to showStep2. Positions above 2 only write the log line above.
                if (pos != 0) {
                    TelemetryLogger logger = fragment.logger;
                    if (pos == 1) {
                        // The form is compact only when currentStep is 1. The input setup below
                        // handles currentStep 0 and 1. Any other value leaves the input type,
                        // hint, keygen button and hint text as they were.
                        boolean easyAuth = fragment.currentStep == 1;
                        fragment.setLayoutCompact(easyAuth);
                        SettingsPanelBinding binding = fragment.binding;
                        Intrinsics.b(binding);
                        TelemetryLogger.log(logger, "Show Step3, authType=" + fragment.currentStep);
                        // After the setup, the two button groups and the title panel are hidden (8
                        // is GONE) and only inner.root is shown (0 is VISIBLE).
                        FormBinding inner = (FormBinding) binding.progressBar;
                        TextView keyLabel = (TextView) inner.keyLabel;
                        TextView subTitle = (TextView) inner.subTitle;
                        keyLabel.setText("");
                        AppCompatEditText keyInput = (AppCompatEditText) inner.keyInput;
                        keyInput.setBackgroundResource(2131230902);
                        AppCompatButton keygenBtn = (AppCompatButton) inner.keygenButton;
                        TextView hintTv = (TextView) inner.hintText;
                        int type = fragment.currentStep;
                        if (type == 0) {
                            // 1 | 128 is a password text field, so the key is masked and the
                            // keygen button is hidden. Type 1 alone is plain text with the keygen
                            // button shown.
                            keyInput.setInputType(1 | 128);
                            String hint1 = fragment.n(2131951795);
                            keyInput.setHint(hint1);
                            keygenBtn.setVisibility(8);
                            String hintText1 = fragment.n(2131951791);
                            hintTv.setText(hintText1);
                        } else if (type == 1) {
                            keyInput.setInputType(1);
                            String hint2 = fragment.n(2131951793);
                            keyInput.setHint(hint2);
                            keygenBtn.setVisibility(0);
                            String hintText2 = fragment.n(2131951865);
                            hintTv.setText(hintText2);
                        }
                        // The subtitle is a resource string, a colon, then the device's status
                        // text. If that throws, the subtitle is retried with the serial number. If
                        // the retry also throws, a ViewModelResetCoroutine is launched. A null
                        // viewModel also throws inside the try and so takes the same path. A
                        // missing device appends the text null, as in prefix:null.
                        try {
                            StringBuilder sb = new StringBuilder();
                            String prefix = fragment.n(2131951776);
                            sb.append(prefix).append(':');
                            UsbDeviceViewModel vm = fragment.viewModel;
                            if (vm == null) {
                                Intrinsics.i("viewModel");
                                throw null;
                            }
                            UsbDeviceSession session = vm.currentDevice;
                            subTitle.setText(sb.append(session != null ? session.getStatusText() : null).toString());
                        } catch (Exception e1) {
                            TelemetryLogger.logError(logger, "showStep3 exception", e1, 4);
                            try {
                                StringBuilder sb = new StringBuilder();
                                String prefix = fragment.n(2131951776);
                                sb.append(prefix).append(':');
                                UsbDeviceViewModel vm = fragment.viewModel;
                                if (vm == null) {
                                    Intrinsics.i("viewModel");
                                    throw null;
                                }
                                UsbDeviceSession session = vm.currentDevice;
                                subTitle.setText(sb.append(session != null ? session.getSerialNumber() : null).toString());
                            } catch (Exception e2) {
                                TelemetryLogger.logError(logger, "showStep3 exception", e2, 4);
                                Coroutines.launch(X_2.e(fragment), null, null, new ViewModelResetCoroutine(fragment), 3);
                            }
                        }
                        ((ButtonPairHolder) binding.primaryButton).rootLayout.setVisibility(8);
                        ((ConstraintLayout) ((ButtonGroupBinding) binding.secondaryButton).root).setVisibility(8);
                        ((ConstraintLayout) inner.root).setVisibility(0);
                        ((ConstraintLayout) ((PagerBridge) binding.titleLabel).owner).setVisibility(8);
                    } else if (pos == 2) {
                        // Step 4 always uses the full layout and, after naming, shows only the
                        // titleLabel panel.
                        fragment.setLayoutCompact(false);
                        SettingsPanelBinding binding = fragment.binding;
                        Intrinsics.b(binding);
                        TelemetryLogger.log(logger, "Show Step4");
                        // bindingModeSelected makes the name suggestion run only on the first
                        // visit to this tab, so a name the user typed survives switching tabs and
                        // back.
                        if (!fragment.bindingModeSelected) {
                            fragment.bindingModeSelected = true;
                            SettingsPanelBinding binding2 = fragment.binding;
                            Intrinsics.b(binding2);
                            PagerBridge pb = (PagerBridge) binding2.titleLabel;
                            AppCompatEditText menuInput = (AppCompatEditText) pb.target;
                            Object modelName;
                            // Any throwable while reading the model, including the null checks, is
                            // captured as a Result failure. It is then treated as no model, which
                            // falls through to the default name.
                            try {
                                UsbDeviceViewModel vm = fragment.viewModel;
                                if (vm == null) {
                                    Intrinsics.i("viewModel");
                                    throw null;
                                }
                                UsbDeviceSession session = vm.currentDevice;
                                if (session != null) {
                                    UdiskSession udisk = session.session.primarySession;
                                    Intrinsics.b(udisk);
                                    modelName = (String) ((Lazy) udisk.infoLazy).getValue();
                                } else {
                                    modelName = null;
                                }
                            } catch (Throwable th) {
                                modelName = ResultKt.createFailure(th);
                            }
                            String deviceModel = (String) (modelName instanceof Result.Failure ? null : modelName);
                            String devicePrefix = null;
                            if (deviceModel != null) {
                                String trimmed = StringsKt.trim(deviceModel).toString();
                                devicePrefix = trimmed;
                            }
                            // The character at index 6 distinguishes the product variant
                            if (devicePrefix != null
                                && StringsKt.startsWith(devicePrefix, "PS11", true)) {
                                // The first prefix is matched ignoring case. Index 6 is read only
                                // when the trimmed model has at least 7 characters. For example, a
                                // matching model whose seventh character is '1' gets string
                                // resource 2131952097, and any other matching model gets a fixed
                                // literal name.
                                boolean equals1 = false;
                                if (devicePrefix.length() >= 7 && devicePrefix.charAt(6) == '1') {
                                    equals1 = true;
                                }
                                if (equals1) {
                                    String ps11name = fragment.n(2131952097);
                                    Intrinsics.b(ps11name);
                                    devicePrefix = ps11name;
                                } else {
                                    devicePrefix = "PlugMate Pro";
                                }
                            } else if (devicePrefix != null
                                && StringsKt.startsWith(devicePrefix, "PS01", false)
                                && devicePrefix.length() >= 7 && devicePrefix.charAt(6) == '1') {
                                // Reached only for the second prefix, matched with case, with '1'
                                // at index 6. A second-prefix model that is shorter or has another
                                // seventh character falls to the default name below, as do unknown
                                // or missing models.
                                String ps01name = fragment.n(2131952096);
                                Intrinsics.b(ps01name);
                                devicePrefix = ps01name;
                            } else {
                                String defaultName = fragment.n(2131952100);
                                Intrinsics.b(defaultName);
                                devicePrefix = defaultName;
                            }
                            menuInput.setText(devicePrefix);
                        }
                        ((ButtonPairHolder) binding.primaryButton).rootLayout.setVisibility(8);
                        ((ConstraintLayout) ((ButtonGroupBinding) binding.secondaryButton).root).setVisibility(8);
                        ((ConstraintLayout) ((FormBinding) binding.progressBar).root).setVisibility(8);
                        ((ConstraintLayout) ((PagerBridge) binding.titleLabel).owner).setVisibility(0);
                    }
                } else {
                    fragment.showStep2();
                }
                return;
            }
            case 1: {
                if (tab == null) return;
                DocsFragment fragment = (DocsFragment) target;
                int pos = tab.getPosition();
                String url;
                if (pos == 0) {
                    // Tab 0 loads the fragment's docsUrl. Every other tab first calls O() and then
                    // picks one of two fixed pages by language.
                    url = fragment.docsUrl();
                } else {
                    fragment.O();
                    String langCode = Locale.getDefault().getLanguage();
                    Intrinsics.b(langCode);
                    // Any default language code containing zh selects the first page, and all
                    // others select the second. For example, a locale with language en gets the
                    // second page.
                    String langKey = StringsKt.contains(langCode, "zh", false) ? "zh" : "en";
                    url = langKey.equals("zh")
                        ? "https://docs.vendor.example/faqs/category/%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98%E7%AD%94%E7%96%91/"
                        : "https://docs.vendor.example/en/faqs/category/%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98%E7%AD%94%E7%96%91/";
                }
                fragment.loadUrl2(url);
                return;
            }
            default: {
                // The tab index maps straight to the page index, and the pager scrolls there
                // smoothly.
                int position = tab.getPosition();
                ViewPager2 pager = (ViewPager2) target;
                pager.setCurrentItem(position, true);
                return;
            }
        }
    }
}
