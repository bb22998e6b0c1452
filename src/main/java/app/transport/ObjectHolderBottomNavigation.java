package app.transport;

import app.main.MainNavigationListener;
import app.ui.binding.MainActivityBinding;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;

/**
 * BottomNavigationView's (NavigationBarView's) menu callback, which R8 merged into ObjectHolder together with
 * the app's item selected listener, moved out of it as it stood. The app's listener now stands as
 * app.auth.HomeTabSelectedListener (set in MainUiSetup), so no app code reaches this; it names scrambled
 * Material classes and stays out of the build (build/not-compiling.txt).
 */
public class ObjectHolderBottomNavigation implements n.k {
    public final int kind;
    public Object value;

    public ObjectHolderBottomNavigation(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public boolean p(n.m_2 menu, MenuItem item) {
        J1.k listener = ((BottomNavigationView) this.value).k_2;
        if (listener != null) {
            MainNavigationListener navigationListener = (MainNavigationListener) listener;
            P5.i_2.e(item, "menuItem");
            int itemId = item.getItemId();
            ClientAppMainActivity activity = navigationListener.activity;
            // Each known menu item maps to a fixed pager page (0, 1, 2). Any other id changes
            // nothing.
            if (itemId == 2131296845) {
                MainActivityBinding binding = activity.binding;
                if (binding == null) {
                    // If P5.i_2.i returns, throw null still raises a NullPointerException, so the
                    // pager is never touched without a binding.
                    P5.i_2.i("binding");
                    throw null;
                }
                ((ViewPager2) binding.viewPager).setCurrentItem(0);
            } else if (itemId == 2131296844) {
                MainActivityBinding binding = activity.binding;
                if (binding == null) {
                    P5.i_2.i("binding");
                    throw null;
                }
                ((ViewPager2) binding.viewPager).setCurrentItem(1);
            } else if (itemId == 2131296846) {
                MainActivityBinding binding = activity.binding;
                if (binding == null) {
                    P5.i_2.i("binding");
                    throw null;
                }
                ((ViewPager2) binding.viewPager).setCurrentItem(2);
            }
        }
        // Returns false in every case, including after switching the page.
        return false;
    }

    @Override
    public void v(n.m_2 menu) {}
}
