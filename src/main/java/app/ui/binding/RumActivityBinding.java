/*
 * Holds the views of one activity screen so callers can reach them without looking them up again.
 * The constructor stores each view once in an Object-typed field. For the checkbox, the last
 * layout, the fragment container, the image and the bottom bar, it also stores the view in a typed
 * field, so both names point at the same instance. getRoot hands back the view stored in
 * application, which is the first constructor argument.
 */
package app.ui.binding;

import kotlin.jvm.internal.Intrinsics;



import app.binding.ViewBinding;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fennetix.elvilio.client.app.ClientApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class RumActivityBinding implements ViewBinding {
    /**
     * The Object-typed fields hold views whatever their names say, so a caller must cast each one
     * to the type the constructor stored in it; for example, titleView holds a TextView and
     * configHolder holds the eighth argument, a ConstraintLayout.
     */
    public final Object application;
    public final Object configHolder;
    public final Object attributeBuffer;
    public final Object resourceConfig;
    public final Object spanBuffer;
    public final Object logBuffer;
    public final Object metricBuffer;
    public final Object eventBuffer;
    /**
     * pool6, pool8, rumSdk and titleView are not final. Assigning a new view to pool6 or pool8
     * leaves agreementCheckBox, checkBox or navHostContainer still pointing at the old one.
     */
    public Object pool6;
    public final Object pool7;
    public Object pool8;
    public final Object pool9;
    public Object rumSdk;
    public Object titleView;
    public ViewPager2 pager;
    /** The consent checkbox (pool6), the root layout (eventBuffer); set by the view form only. */
    public AppCompatCheckBox agreementCheckBox;
    public AppCompatCheckBox checkBox;
    public ConstraintLayout contentRoot;
    /** The same views under the names the page callbacks use: pool8, pool7, pool9. */
    public FragmentContainerView navHostContainer;
    public AppCompatImageView resultEmptyIcon;
    public BottomNavigationView bottomNavigation;

    /**
     * Parameter order is not field order. The two buttons go to attributeBuffer and
     * resourceConfig, the fifth to seventh arguments go to spanBuffer, logBuffer and metricBuffer,
     * and the eighth goes to configHolder.
     */
    public RumActivityBinding(ConstraintLayout constraintLayout, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, AppCompatCheckBox appCompatCheckBox, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout6, FragmentContainerView fragmentContainerView, BottomNavigationView bottomNavigationView, AppCompatTextView appCompatTextView, TextView textView, ViewPager2 viewPager2) {
        this.application = constraintLayout;
        this.attributeBuffer = appCompatButton;
        this.resourceConfig = appCompatButton2;
        this.pool6 = appCompatCheckBox;
        this.spanBuffer = constraintLayout2;
        this.logBuffer = constraintLayout3;
        this.metricBuffer = constraintLayout4;
        this.configHolder = constraintLayout5;
        this.pool7 = appCompatImageView;
        this.eventBuffer = constraintLayout6;
        this.pool8 = fragmentContainerView;
        this.pool9 = bottomNavigationView;
        this.rumSdk = appCompatTextView;
        this.titleView = textView;
        this.pager = viewPager2;
        this.agreementCheckBox = appCompatCheckBox;
        this.checkBox = appCompatCheckBox;
        this.contentRoot = constraintLayout6;
        this.navHostContainer = fragmentContainerView;
        this.resultEmptyIcon = appCompatImageView;
        this.bottomNavigation = bottomNavigationView;
    }


    @Override // app.binding.ViewBinding
    public final View getRoot() {
        // The cast cannot fail on a non-null value, because application is final and is only ever
        // set from a ConstraintLayout parameter.
        return (ConstraintLayout) this.application;
    }

}
