package app.transport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import A7.P_2;

import app.device2.AudioRouteController;
import app.device2.DeviceConfig;
import app.device2.UsbDeviceViewModel;
import app.main.MainNavigationListener;
import app.ui.actions.CombinedFlowTransform;
import app.ui.actions.PlatformApiHelper;
import app.ui.actions.SettingsMapper;
import app.ui.binding.MainActivityBinding;

import android.content.ClipData;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.viewbinding.ViewBinding;
import androidx.webkit.internal.WebViewProviderFactory;
import app.status.NetworkStatusSource;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder;
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;
import kotlinx.coroutines.flow.Flow;
import tempfile.TempFileFactory;

/**
 * One holder type serves many unrelated roles. kind records which constructor or role was used,
 * and each method casts value to the type its role expects. Calling a method that does not belong
 * to the holder's kind fails with ClassCastException.
 */
public class ObjectHolder implements WebViewProviderFactory, OnApplyWindowInsetsListener, ViewBinding, SimpleLock, Flow, NetworkStatusSource, TempFileFactory, MenuBuilder.Callback, ClassDataFinder, ContentInfoBuilder, ContentInfoHolder, DeclarationDescriptorVisitor {
    public static ObjectHolder sInstance;
    public final int kind;
    public Object value;

    public ObjectHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * An empty list returns normally. Otherwise the exception is built from the iterator while it
     * still points at the first element.
     */
    public static void throwIfNotEmpty(List list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw B.h_2.i(iterator);
        }
    }

    // Pushes the leaves of a rope onto the stack, merging neighbours so the rope stays balanced.
    public void appendBalanced(C6.e_2 byteString) {
        int index;
        // When o() is false, only a C6.C_2 is accepted. Its i child is appended before j to keep
        // byte order. Any other type is rejected with an exception.
        if (!byteString.o()) {
            if (byteString instanceof C6.C_2) {
                C6.C_2 rope = (C6.C_2) byteString;
                appendBalanced(rope.i);
                appendBalanced(rope.j);
                return;
            }
            throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + byteString.getClass());
        }
        int size = byteString.size();
        // Leaves are placed by length bucket: the search finds the largest entry of C6.C_2.n not
        // above size, and minLength is the entry after it. For a table 1, 2, 3, 5, 8 and size 4,
        // binarySearch returns -4, index becomes 2 (entry 3) and minLength is 5.
        int[] minLengths = C6.C_2.n;
        int binarySearch = Arrays.binarySearch(minLengths, size);
        if (binarySearch < 0) {
            index = (-(binarySearch + 1)) - 1;
        } else {
            index = binarySearch;
        }
        int minLength = minLengths[index + 1];
        // Only valid for an instance built with ObjectHolder(2), which is the only constructor
        // that puts a Stack in value.
        Stack stack = (Stack) this.value;
        // A leaf goes straight on the stack when the stack is empty or the top piece is at least
        // minLength long. Otherwise it is merged with smaller neighbours so that lengths keep
        // shrinking from bottom to top.
        if (stack.isEmpty() || ((C6.e_2) stack.peek()).size() >= minLength) {
            stack.push(byteString);
            return;
        }
        // Pieces on top shorter than the current bucket's entry are folded together first, and the
        // older piece always goes on the left, so byte order is kept.
        int depthLimit = minLengths[index];
        C6.e_2 left = (C6.e_2) stack.pop();
        while (!stack.isEmpty() && ((C6.e_2) stack.peek()).size() < depthLimit) {
            left = new C6.C_2((C6.e_2) stack.pop(), left);
        }
        C6.C_2 merged = new C6.C_2(left, byteString);
        // The merged rope keeps absorbing the top piece until that piece is at least the next
        // bucket entry for merged.h. Each merge can move the rope up a bucket, so the search is
        // redone on every pass.
        while (!stack.isEmpty()) {
            int[] minLengths2 = C6.C_2.n;
            int binarySearch2 = Arrays.binarySearch(minLengths2, merged.h);
            if (binarySearch2 < 0) {
                binarySearch2 = (-(binarySearch2 + 1)) - 1;
            }
            if (((C6.e_2) stack.peek()).size() >= minLengths2[binarySearch2 + 1]) {
                break;
            }
            merged = new C6.C_2((C6.e_2) stack.pop(), merged);
        }
        stack.push(merged);
    }

    public k7.Z_2 getMapCaptureErrorFlow() {
        DeviceConfig config = ((UsbDeviceViewModel) this.value).getCurrentCard();
        if (config != null) {
            k7.Z_2 result = config.cameraFlow;
            if (result != null) {
                return result;
            }
        }
        // Falls back to a flow built from TRUE when there is no current card or it has no
        // cameraFlow.
        return k7.O_2.c(Boolean.TRUE);
    }

    public k7.b0_2 getMapCaptureEnabledFlow() {
        DeviceConfig config = ((UsbDeviceViewModel) this.value).getCurrentCard();
        if (config != null) {
            AudioRouteController controller = config.audioDeviceMonitor;
            if (controller != null) {
                k7.b0_2 result = controller.scope;
                if (result != null) {
                    return result;
                }
            }
        }
        // Falls back to a flow built from FALSE when the card, its audioDeviceMonitor or that
        // monitor's scope is missing.
        return k7.O_2.c(Boolean.FALSE);
    }

    @Override
    public View r() {
        return (ConstraintLayout) this.value;
    }

    /**
     * A nested class is looked up by its simple name in the member scope of its recursively
     * resolved outer class. The result is null if any step fails or the classifier found is not a
     * d6.f_2. Only top-level classes go through the package fragment of the parent name, and a
     * null fqName yields null only on that path.
     */
    public d6.f_2 findClassDescriptor(j6.o_2 javaClass) {
        P5.i_2.e(javaClass, "javaClass");
        B6.f_2 fqName = javaClass.c();
        Class declaringClass = javaClass.a.getDeclaringClass();
        j6.o_2 outerClass = declaringClass != null ? new j6.o_2(declaringClass) : null;
        if (outerClass != null) {
            d6.f_2 outerDescriptor = findClassDescriptor(outerClass);
            L6.t_2 memberScope = outerDescriptor != null ? outerDescriptor.k0() : null;
            d6.i_2 classifier = memberScope != null ? memberScope.c(javaClass.f(), l6.b_2.FROM_JAVA_LOADER) : null;
            return classifier instanceof d6.f_2 ? (d6.f_2) classifier : null;
        }
        if (fqName == null) {
            return null;
        }
        B6.f_2 parentName = fqName.b();
        q6.r_2 fragment = (q6.r_2) A5.q_2.E0(A5.r_2.l0(((p6.d_2) this.value).c(parentName)));
        d6.f_2 result = null;
        if (fragment != null) {
            q6.w_2 scope = fragment.p.c;
            result = scope.v(javaClass.f(), javaClass);
        }
        return result;
    }

    @Override
    public void m() {
        ((ReentrantLock) this.value).lock();
    }

    @Override
    public Object d(k7.g_2 collector, Continuation continuation) {
        switch (this.kind) {
            case 13: {
                // Kind 13 holds the array of flows combined here. Every other kind is expected to
                // hold a single k7.Z_2.
                k7.f_2[] flows = (k7.f_2[]) this.value;
                Object result = l7.c_2.a(continuation, new D6.h_2(3, flows), new CombinedFlowTransform(3, null, 0), collector, flows);
                // A suspension marker is passed through so the caller suspends. A completed
                // collection always reports z5.F_2.a, whatever the inner call returned.
                return result != F5.a.COROUTINE_SUSPENDED ? z5.F_2.a : result;
            }
            default: {
                SettingsMapper mapper = new SettingsMapper(collector, 0);
                Object result = ((k7.Z_2) this.value).d(mapper, continuation);
                return result != F5.a.COROUTINE_SUSPENDED ? z5.F_2.a : result;
            }
        }
    }

    @Override
    public i3.b_2 o() {
        i3.c_2 wired = i3.c_2.TRANSPORT_WIRED;
        i3.c_2 vpn = i3.c_2.TRANSPORT_VPN;
        i3.c_2 wifi = i3.c_2.TRANSPORT_WIFI;
        i3.c_2 cellular = i3.c_2.TRANSPORT_CELLULAR;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.value;
        // From API 29 the transport is read from NetworkCapabilities, and older releases use the
        // deprecated NetworkInfo type. Only the older path attaches the subtype name.
        if (Build.VERSION.SDK_INT >= 29) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // No active network gives NO_NETWORK. An active network whose capabilities cannot be
            // read gives UNKNOWN_NETWORK.
            if (activeNetwork == null) {
                i3.b_2 noNetwork = G3.b_2.d;
                P5.i_2.d(noNetwork, "NO_NETWORK");
                return noNetwork;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                i3.b_2 unknownNetwork = G3.b_2.e;
                P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                return unknownNetwork;
            } else if (networkCapabilities.hasTransport(0)) {
                P_2 builder = new P_2(cellular);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(1)) {
                P_2 builder = new P_2(wifi);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(4)) {
                P_2 builder = new P_2(vpn);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(3)) {
                P_2 builder = new P_2(wired);
                return new i3.b_2(builder);
            } else {
                i3.b_2 unknownNetwork = G3.b_2.e;
                P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                return unknownNetwork;
            }
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                i3.b_2 noNetwork = G3.b_2.d;
                P5.i_2.d(noNetwork, "NO_NETWORK");
                return noNetwork;
            }
            String subtypeName = activeNetworkInfo.getSubtypeName();
            int type = activeNetworkInfo.getType();
            // The legacy type constants are TYPE_MOBILE (0), TYPE_WIFI (1), TYPE_ETHERNET (9) and
            // TYPE_VPN (17). Any other type is reported as UNKNOWN_NETWORK.
            if (type != 0) {
                if (type == 1) {
                    P_2 builder = new P_2(wifi).w(subtypeName);
                    return new i3.b_2(builder);
                } else if (type == 9) {
                    P_2 builder = new P_2(wired).w(subtypeName);
                    return new i3.b_2(builder);
                } else if (type != 17) {
                    i3.b_2 unknownNetwork = G3.b_2.e;
                    P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                    return unknownNetwork;
                } else {
                    P_2 builder = new P_2(vpn).w(subtypeName);
                    return new i3.b_2(builder);
                }
            } else {
                P_2 builder = new P_2(cellular).w(subtypeName);
                return new i3.b_2(builder);
            }
        }
    }

    @Override
    public R.i0_2 P(View view, R.i0_2 insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.value;
        // Work is skipped when the same insets arrive again, which avoids a layout pass on every
        // dispatch.
        if (!Objects.equals(layout.t, insets)) {
            layout.t = insets;
            boolean hasTopInset = insets.d() > 0;
            layout.u = hasTopInset;
            // Drawing stays enabled when there is a top inset or a background, and is turned off
            // only when neither exists.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            R.g0_2 insetsImpl = insets.a;
            if (!insetsImpl.m()) {
                int childCount = layout.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View child = layout.getChildAt(childIndex);
                    if (child.getFitsSystemWindows() && ((D.d_2) child.getLayoutParams()).a_2 != null && insetsImpl.m()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        // The insets are returned unchanged, so they are not consumed here.
        return insets;
    }

    @Override
    public String[] b() {
        return ((WebViewProviderFactoryBoundaryInterface) this.value).getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        return (WebViewProviderBoundaryInterface) Q7.a.h(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.value).createWebView(view));
    }

    @Override
    public O6.d_2 f(B6.d_2 classId) {
        P5.i_2.e(classId, "classId");
        // Fragments are searched in the order returned, and the first P6.d_2 with non-null class
        // data wins. Null means no fragment knows the class.
        for (d6.H_2 fragment : (ArrayList<d6.H_2>) d6.y_2.i((d6.K_2) this.value, classId.a)) {
            if (fragment instanceof P6.d_2) {
                O6.d_2 classData = ((P6.d_2) fragment).o.f(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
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

    @Override
    public File u(String prefix) {
        P5.i_2.e(prefix, "prefix");
        // Only a path is built and no file is created. A random UUID keeps names distinct for the
        // same prefix, for example "log" gives "log_<uuid>.tmp".
        String fileName = prefix + "_" + UUID.randomUUID() + ".tmp";
        File directory = (File) this.value;
        return new File(directory, fileName);
    }

    @Override
    public Object l(g6.i_2 constructor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.y(sb, constructor, null);
        D6.o_2 options = renderer.d;
        U5.s_2[] properties = D6.o_2.Y;
        boolean visibilityRendered = false;
        // Visibility is written when option 13 is set or the owning class is not SEALED.
        if (((Boolean) options.o.a(properties[13], options)).booleanValue() || constructor.J().j() != d6.B_2.SEALED) {
            d6.p_2 visibility = constructor.d();
            P5.i_2.d(visibility, "getVisibility(...)");
            visibilityRendered = renderer.g0(visibility, sb);
        }
        renderer.J(constructor, sb);
        boolean isPrimary = constructor.J;
        boolean renderKeyword = true;
        // The "constructor" keyword is dropped only for a primary constructor when option 40 is
        // off and no visibility was written, because then nothing would precede the parameter
        // list.
        if (!((Boolean) options.P.a(properties[40], options)).booleanValue() && isPrimary && !visibilityRendered) {
            renderKeyword = false;
        }
        if (renderKeyword) {
            sb.append(renderer.I("constructor"));
        }
        d6.f_2 containingClass = constructor.q();
        P5.i_2.d(containingClass, "getContainingDeclaration(...)");
        if (((Boolean) options.A.a(properties[25], options)).booleanValue()) {
            if (renderKeyword) {
                sb.append(" ");
            }
            renderer.P(containingClass, sb, true);
            renderer.c0(sb, constructor.v(), false);
        }
        List valueParameters = constructor.A0();
        P5.i_2.d(valueParameters, "getValueParameters(...)");
        renderer.f0(sb, valueParameters, constructor.Q());
        // For a non-primary constructor with option 15 set, a " : this(...)" call is added. It
        // lists the primary constructor's parameters for which N0() is false and p is null, and is
        // left out when there are none.
        if (((Boolean) options.q.a(properties[15], options)).booleanValue() && !isPrimary) {
            g6.i_2 primaryConstructor = containingClass.m0();
            if (primaryConstructor != null) {
                Iterable primaryParameters = ((g6.t_2) primaryConstructor).A0();
                P5.i_2.d(primaryParameters, "getValueParameters(...)");
                ArrayList requiredParameters = new ArrayList<>();
                for (Object parameter : primaryParameters) {
                    g6.V_2 valueParameter = (g6.V_2) parameter;
                    if (!valueParameter.N0() && valueParameter.p == null) {
                        requiredParameters.add(parameter);
                    }
                }
                if (!requiredParameters.isEmpty()) {
                    sb.append(" : ");
                    sb.append(renderer.I("this"));
                    sb.append(A5.q_2.I0(requiredParameters, ", ", "(", ")", D6.d_2.t, 24));
                }
            }
        }
        if (((Boolean) options.A.a(D6.o_2.Y[25], options)).booleanValue()) {
            renderer.h0(sb, constructor.v());
        }
        return z5.F_2.a;
    }

    @Override
    public Object U(g6.B_2 declaration, Object data) {
        D6.j renderer = (D6.j) this.value;
        renderer.P(declaration, (StringBuilder) data, true);
        return z5.F_2.a;
    }

    @Override
    public Object j(g6.z_2 classDescriptor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        boolean isEnumEntry = classDescriptor.b() == d6.g_2.ENUM_ENTRY;
        if (!renderer.r()) {
            List contextReceivers = classDescriptor.x0();
            P5.i_2.d(contextReceivers, "getContextReceivers(...)");
            renderer.C(sb, contextReceivers);
            renderer.y(sb, classDescriptor, null);
            if (!isEnumEntry) {
                d6.p_2 visibility = classDescriptor.d();
                P5.i_2.d(visibility, "getVisibility(...)");
                renderer.g0(visibility, sb);
            }
            // Modality is not written for an abstract interface, or for a final declaration whose
            // kind answers true to a().
            if (classDescriptor.b() != d6.g_2.INTERFACE || classDescriptor.j() != d6.B_2.ABSTRACT) {
                if (!classDescriptor.b().a() || classDescriptor.j() != d6.B_2.FINAL) {
                    d6.B_2 modality = classDescriptor.j();
                    P5.i_2.d(modality, "getModality(...)");
                    renderer.L(modality, sb, D6.j.v(classDescriptor));
                }
            }
            renderer.K(classDescriptor, sb);
            renderer.N(sb, renderer.q().contains(D6.l_2.INNER) && classDescriptor.a0(), "inner");
            renderer.N(sb, renderer.q().contains(D6.l_2.DATA) && classDescriptor.E0(), "data");
            renderer.N(sb, renderer.q().contains(D6.l_2.INLINE) && classDescriptor.f(), "inline");
            renderer.N(sb, renderer.q().contains(D6.l_2.VALUE) && classDescriptor.n(), "value");
            renderer.N(sb, renderer.q().contains(D6.l_2.FUN) && classDescriptor.L(), "fun");
            String keyword;
            if (classDescriptor instanceof d6.V_2) {
                keyword = "typealias";
            } else if (classDescriptor.E()) {
                keyword = "companion object";
            } else {
                // The keyword is chosen by the ordinal of the kind enum. Reordering or extending
                // that enum needs this switch changed, or it throws C6.K_2.
                switch (classDescriptor.b().ordinal()) {
                    case 0:
                        keyword = "class";
                        break;
                    case 1:
                        keyword = "interface";
                        break;
                    case 2:
                        keyword = "enum class";
                        break;
                    case 3:
                        keyword = "enum entry";
                        break;
                    case 4:
                        keyword = "annotation class";
                        break;
                    case 5:
                        keyword = "object";
                        break;
                    default:
                        throw new C6.K_2();
                }
            }
            sb.append(renderer.I(keyword));
        }
        boolean isCompanionObject = E6.f_2.l(classDescriptor);
        D6.o_2 options = renderer.d;
        if (isCompanionObject) {
            if (((Boolean) options.G.a(D6.o_2.Y[31], options)).booleanValue()) {
                if (renderer.r()) {
                    sb.append("companion object");
                }
                D6.j.W(sb);
                d6.l_2 container = classDescriptor.q_3();
                if (container != null) {
                    sb.append("of ");
                    B6.i_2 name = container.getName();
                    P5.i_2.d(name, "getName(...)");
                    sb.append(renderer.O(name, false));
                }
            }
            // A companion object's name is written only in verbose mode (u()) or when it differs
            // from B6.k.b.
            if (renderer.u() || !P5.i_2.a(classDescriptor.getName(), B6.k.b)) {
                if (!renderer.r()) {
                    D6.j.W(sb);
                }
                B6.i_2 name2 = classDescriptor.getName();
                P5.i_2.d(name2, "getName(...)");
                sb.append(renderer.O(name2, true));
            }
        } else {
            if (!renderer.r()) {
                D6.j.W(sb);
            }
            renderer.P(classDescriptor, sb, true);
        }
        // Enum entries get no type parameters, primary constructor or supertype list.
        if (!isEnumEntry) {
            List typeParameters = classDescriptor.u();
            P5.i_2.d(typeParameters, "getDeclaredTypeParameters(...)");
            renderer.c0(sb, typeParameters, false);
            renderer.A(classDescriptor, sb);
            if (!classDescriptor.b().a()) {
                if (((Boolean) options.i.a(D6.o_2.Y[7], options)).booleanValue()) {
                    d6.b_2 primaryConstructor = classDescriptor.m0();
                    if (primaryConstructor != null) {
                        sb.append(" ");
                        renderer.y(sb, primaryConstructor, null);
                        g6.t_2 constructorImpl = (g6.t_2) primaryConstructor;
                        d6.p_2 constructorVisibility = constructorImpl.d();
                        P5.i_2.d(constructorVisibility, "getVisibility(...)");
                        renderer.g0(constructorVisibility, sb);
                        sb.append(renderer.I("constructor"));
                        List constructorParameters = constructorImpl.A0();
                        P5.i_2.d(constructorParameters, "getValueParameters(...)");
                        renderer.f0(sb, constructorParameters, primaryConstructor.Q());
                    }
                }
            }
            if (!((Boolean) options.x.a(D6.o_2.Y[22], options)).booleanValue() && !a6.j.E(classDescriptor.m())) {
                Collection supertypes = classDescriptor.C().t();
                P5.i_2.d(supertypes, "getSupertypes(...)");
                // No supertype list is written when there are no supertypes, or when the only one
                // satisfies a6.j.x.
                if (!supertypes.isEmpty() && (supertypes.size() != 1 || !a6.j.x((S6.y_2) supertypes.iterator().next()))) {
                    D6.j.W(sb);
                    sb.append(": ");
                    A5.q_2.H0(supertypes, sb, ", ", null, null, new D6.i_2(renderer, 1), 60);
                }
            }
            renderer.h0(sb, typeParameters);
        }
        return z5.F_2.a;
    }

    @Override
    public Object i(g6.h_2 constructor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.a0(constructor, sb, true);
        return z5.F_2.a;
    }

    @Override
    public Object T(d6.v_2 function, Object data) {
        visitFunction(function, (StringBuilder) data);
        return z5.F_2.a;
    }

    public void visitFunction(d6.v_2 function, StringBuilder sb) {
        D6.j renderer = (D6.j) this.value;
        // When r() is true, modifiers, "fun" and type parameters are skipped and output starts at
        // the name.
        boolean startFromName = renderer.r();
        D6.o_2 options = renderer.d;
        if (!startFromName) {
            U5.s_2[] properties = D6.o_2.Y;
            if (!((Boolean) options.g.a(properties[5], options)).booleanValue()) {
                List contextReceivers = function.S();
                P5.i_2.d(contextReceivers, "getContextReceiverParameters(...)");
                renderer.C(sb, contextReceivers);
                renderer.y(sb, function, null);
                d6.p_2 visibility = function.d();
                P5.i_2.d(visibility, "getVisibility(...)");
                renderer.g0(visibility, sb);
                renderer.M(function, sb);
                if (((Boolean) options.T.a(properties[44], options)).booleanValue()) {
                    renderer.K(function, sb);
                }
                renderer.S(function, sb);
                if (((Boolean) options.T.a(properties[44], options)).booleanValue()) {
                    // "operator"/"infix" are shown unless an overridden function already carries them
                    boolean isOperator = false;
                    if (function.j0()) {
                        Collection overridden = function.t();
                        P5.i_2.d(overridden, "getOverriddenDescriptors(...)");
                        isOperator = true;
                        for (Object descriptor : overridden) {
                            if (((d6.v_2) descriptor).j0()) {
                                isOperator = ((Boolean) options.O.a(D6.o_2.Y[39], options)).booleanValue();
                                break;
                            }
                        }
                    }
                    boolean isInfix = false;
                    if (function.C0()) {
                        Collection overridden = function.t();
                        P5.i_2.d(overridden, "getOverriddenDescriptors(...)");
                        isInfix = true;
                        for (Object descriptor : overridden) {
                            if (((d6.v_2) descriptor).C0()) {
                                isInfix = ((Boolean) options.O.a(D6.o_2.Y[39], options)).booleanValue();
                                break;
                            }
                        }
                    }
                    renderer.N(sb, function.i0(), "tailrec");
                    renderer.N(sb, function.p(), "suspend");
                    renderer.N(sb, function.f(), "inline");
                    renderer.N(sb, isInfix, "infix");
                    renderer.N(sb, isOperator, "operator");
                } else {
                    renderer.N(sb, function.p(), "suspend");
                }
                renderer.J(function, sb);
                if (renderer.u()) {
                    if (function.f0()) {
                        sb.append("/*isHiddenToOvercomeSignatureClash*/ ");
                    }
                    if (function.p0()) {
                        sb.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ");
                    }
                }
            }
            sb.append(renderer.I("fun"));
            sb.append(" ");
            List typeParameters = function.v();
            P5.i_2.d(typeParameters, "getTypeParameters(...)");
            renderer.c0(sb, typeParameters, true);
            renderer.U(function, sb);
        }
        renderer.P(function, sb, true);
        List valueParameters = function.A0();
        P5.i_2.d(valueParameters, "getValueParameters(...)");
        renderer.f0(sb, valueParameters, function.Q());
        renderer.V(function, sb);
        S6.y_2 returnType = function.r();
        U5.s_2[] properties = D6.o_2.Y;
        // Option 10 suppresses the return type entirely. Option 9 forces it even where it would
        // otherwise be omitted.
        if (!((Boolean) options.l.a(properties[10], options)).booleanValue()) {
            if (!((Boolean) options.k.a(properties[9], options)).booleanValue() && returnType != null) {
                // a Unit return type is left out
                if (!a6.j.D(returnType, a6.r_2.d)) {
                    sb.append(": ");
                    sb.append(returnType == null ? "[NULL]" : renderer.X(returnType));
                }
            } else {
                sb.append(": ");
                sb.append(returnType == null ? "[NULL]" : renderer.X(returnType));
            }
        }
        List typeParameters2 = function.v();
        P5.i_2.d(typeParameters2, "getTypeParameters(...)");
        renderer.h0(sb, typeParameters2);
    }

    public void visitPropertyAccessor(d6.N_2 accessor, StringBuilder sb, String accessorKind) {
        D6.j renderer = (D6.j) this.value;
        D6.o_2 options = renderer.d;
        // Ordinal 0 writes "<kind> for <property>" and ordinal 1 renders the accessor as a
        // function. Ordinal 2 writes nothing, and any other value throws.
        int ordinal = ((D6.t_2) options.H.a(D6.o_2.Y[32], options)).ordinal();
        if (ordinal == 0) {
            renderer.K(accessor, sb);
            sb.append(accessorKind.concat(" for "));
            d6.O_2 property = ((g6.H_2) accessor).M0();
            P5.i_2.d(property, "getCorrespondingProperty(...)");
            D6.j.n(renderer, property, sb);
        } else if (ordinal == 1) {
            visitFunction(accessor, sb);
        } else if (ordinal != 2) {
            throw new C6.K_2();
        }
    }

    @Override
    public Object c(g6.K_2 getter, Object data) {
        visitPropertyAccessor(getter, (StringBuilder) data, "getter");
        return z5.F_2.a;
    }

    @Override
    public Object x(g6.L setter, Object data) {
        visitPropertyAccessor(setter, (StringBuilder) data, "setter");
        return z5.F_2.a;
    }

    @Override
    public Object z(g6.f_2 typeAlias, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.y(sb, typeAlias, null);
        d6.p_2 visibility = typeAlias.l;
        P5.i_2.d(visibility, "getVisibility(...)");
        renderer.g0(visibility, sb);
        renderer.K(typeAlias, sb);
        sb.append(renderer.I("typealias"));
        sb.append(" ");
        renderer.P(typeAlias, sb, true);
        renderer.c0(sb, typeAlias.u(), false);
        renderer.A(typeAlias, sb);
        sb.append(" = ").append(renderer.X(((Q6.w_2) typeAlias).O0()));
        return z5.F_2.a;
    }

    @Override
    public Object s(g6.D_2 packageFragment, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        sb.append(renderer.I("package-fragment"));
        B6.h_2 fqName = packageFragment.k.a;
        P5.i_2.e(fqName, "fqName");
        String renderedName = renderer.o(Q7.a.V(B6.h_2.e(fqName)));
        // The name is appended only when the rendered form is non-empty, so an empty name leaves
        // just the keyword.
        if (renderedName.length() > 0) {
            sb.append(" ");
            sb.append(renderedName);
        }
        if (renderer.d.n()) {
            StringBuilder target = sb.append(" in ");
            renderer.P(packageFragment.q_3(), target, false);
        }
        return z5.F_2.a;
    }

    @Override
    public Object t(g6.w_2 packageView, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        sb.append(renderer.I("package"));
        B6.h_2 fqName = packageView.j.a;
        P5.i_2.e(fqName, "fqName");
        String renderedName = renderer.o(Q7.a.V(B6.h_2.e(fqName)));
        if (renderedName.length() > 0) {
            sb.append(" ");
            sb.append(renderedName);
        }
        if (renderer.d.n()) {
            // The owning module is appended only when renderer.d.n() is true.
            StringBuilder target = sb.append(" in context of ");
            renderer.P(packageView.i, target, false);
        }
        return z5.F_2.a;
    }

    @Override
    public Object M(g6.J_2 property, Object data) {
        StringBuilder sb = (StringBuilder) data;
        P5.i_2.e(property, "descriptor");
        D6.j.n((D6.j) this.value, property, sb);
        return z5.F_2.a;
    }

    @Override
    public Object H(g6.V_2 parameter, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.e0(parameter, true, sb, true);
        return z5.F_2.a;
    }

    @Override
    public Object n(g6.u_2 descriptor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        P5.i_2.e(descriptor, "descriptor");
        sb.append(descriptor.getName());
        return z5.F_2.a;
    }

    @Override
    public void A(int source) {
        PlatformApiHelper.setSource((ContentInfo.Builder) this.value, source);
    }

    @Override
    public void y(Uri linkUri) {
        PlatformApiHelper.setLinkUri((ContentInfo.Builder) this.value, linkUri);
    }

    @Override
    public void e(Bundle extras) {
        PlatformApiHelper.setExtras((ContentInfo.Builder) this.value, extras);
    }

    @Override
    public ClipData h() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public int q() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int g() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public R.f_2 a() {
        // Building yields a new holder of kind 27, which wraps the finished ContentInfo.
        return new R.f_2(new ObjectHolder(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public void k() {
        ((ReentrantLock) this.value).unlock();
    }

    @Override
    public String toString() {
        // Only kind 27 prints the ContentInfoCompat form. Every other kind uses the default Object
        // text.
        if (this.kind == 27) {
            return "ContentInfoCompat{" + (ContentInfo) this.value + "}";
        }
        return super.toString();
    }

    @Override
    public ContentInfo w() {
        return (ContentInfo) this.value;
    }

    /**
     * value stays null, so any method that casts value fails until it is set.
     */
    public ObjectHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public ObjectHolder(UsbDeviceViewModel viewModel) {
        this.kind = 23;
        P5.i_2.e(viewModel, "viewModel");
        this.value = viewModel;
    }

    public ObjectHolder(ConstraintLayout root, AppCompatButton button) {
        // The button argument is not stored, and only the root view is held.
        this.kind = 4;
        this.value = root;
    }

    public ObjectHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                // Kind 2 creates the empty stack that appendBalanced relies on.
                this.value = new Stack<>();
                return;
            case 8:
                this.value = new LinkedHashSet<>();
                return;
            case 28:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new R1.e_2(0, this));
                return;
            default: {
                TimeUnit unit = TimeUnit.MINUTES;
                P5.i_2.e(unit, "timeUnit");
                this.value = new E7.q_2(D7.f_2.h, unit);
                return;
            }
        }
    }

    public ObjectHolder(ClientApplication application) {
        this.kind = 7;
        P5.i_2.e(application, "application");
        this.value = application;
    }

    public ObjectHolder(B7.a threadFactory) {
        this.kind = 6;
        // Zero core threads with a 60 second keep-alive lets the pool shrink to nothing when idle.
        // A SynchronousQueue never stores tasks, so each submit goes to an idle thread or a new
        // thread. With an unbounded maximum, the thread count grows with the number of concurrent
        // tasks.
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    public ObjectHolder(ContentInfo info) {
        this.kind = 27;
        // A null info fails here, at construction time, rather than later in getClip or getFlags.
        Objects.requireNonNull(info);
        this.value = info;
    }

    public ObjectHolder(ClipData clip, int source) {
        this.kind = 26;
        this.value = PlatformApiHelper.createBuilder(clip, source);
    }
}
