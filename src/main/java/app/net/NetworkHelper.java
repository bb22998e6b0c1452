/*
 * Bundles several unrelated roles behind four untyped fields, owner, target, state and store,
 * whose contents depend on which constructor built the instance. Each method casts those fields to
 * the types its own constructor stored, so calling it on an instance built for another role throws
 * ClassCastException. The roles include an action-mode callback adapter with cached wrappers, an
 * event collector finished by bindElements, a network-status reader, a view-binding root, an
 * OkHttp client setup, a font codepoint index, an enum-entry map and a coroutine channel holder.
 */
package app.net;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.internal.view.SupportMenuItem;
import androidx.viewbinding.ViewBinding;

import app.attributes.Attributes;
import app.attributes.CommonAttributes;
import app.binding.ClientAppBinding;
import app.pager.PagerBridge;
import app.channels.ChannelFactory;
import app.descriptor.ClassDescriptor;
import app.descriptors.Descriptor;
import app.descriptors.TypedDescriptor;
import app.dispatch.MultiDispatcher;
import app.elements.ElementValue;
import emoji.CloseUtils;
import app.events.Call;
import app.events.EventBuilder;
import app.events.EventRecorder;
import app.fontdata.MetadataBuffer;
import app.fonts.ClockSource;
import app.fonts.CodepointEntry;
import app.fonts.CodepointIndex;
import app.http.CookieStore;
import app.http.RetryPolicy;
import app.initializers.Initializer;
import app.interceptors.RequestInterceptor;
import app.lazy.LazyValue;
import app.mappers.Mapper;
import app.menu.MenuItemWrapper;
import app.menu.MenuWrapper;
import app.network.NetworkMonitor;
import app.names.ElementPath;
import app.names.ListenerRecord;
import app.netinfo.NetworkStatus;
import app.netinfo.NetworkType;
import app.netinfo.SimInfo;
import app.proto.EnumEntry;
import app.protonames.NameResolver;
import app.registry.ActionModeKey;
import app.registry.Registry;
import app.registry.TypeResolver;
import app.resolve.ThemeAttributes;
import app.session.SessionConfig;
import app.status.NetworkStatusSource;
import app.storage.StorageManager;
import app.store.CompletionListener;
import app.store.Scheduler;
import app.store.SessionContinuation;
import app.tables.TableReader;
import support.NamedThreadFactory;
import app.transport.ButtonGroupBinding;
import app.transport.ContextFunction;
import app.transport.ObjectHolder;
import app.util.Lists;
import app.values.DebugArtifacts;
import app.values.EventPayload;
import app.values.EventWrapper;
import app.values.ItemEntry;
import app.values.ResolvedEntry;
import app.values.ValueEntry;
import app.view.ActionModeWrapper;

import com.fennetix.elvilio.client.app.ClientApplication;
import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class NetworkHelper implements ViewBinding, NetworkStatusSource, EventRecorder {
    public final Object owner;
    public final Object target;
    public Object state;
    public Object store;

    /**
     * Sets only owner and target; fetchResult also reads state and store as strings, so those
     * public fields must be assigned before it is called.
     */
    public NetworkHelper(ClientAppBinding clientAppBinding, String str) {
        this.owner = clientAppBinding;
        this.target = str;
    }

    @Override
    public Call newCall(ElementPath elementPath) {
        // The same fresh list goes both into the builder's create call and into the returned
        // PagerBridge, so the bridge holds whatever create added to it.
        ArrayList arrayList = new ArrayList();
        ClientAppBinding create = ((EventBuilder) this.target).create(elementPath, Registry.DEFAULT, arrayList);
        return new PagerBridge(create, this, arrayList);
    }

    /**
     * Looks up on the ClientAppBinding in owner using target plus the strings in state and store,
     * with the default attributes; the result is cast, so a lookup returning another type throws.
     */
    public SessionConfig fetchResult() {
        String str = (String) this.state;
        String str2 = (String) this.store;
        Attributes attributes = CommonAttributes.DEFAULT;
        return (SessionConfig) ((ClientAppBinding) this.owner).lookup((String) this.target, str, str2, attributes);
    }

    /**
     * Linear search by key identity (==, not equals) over the wrapper list in state, skipping null
     * slots; on a miss a wrapper over the context in target is appended, so later calls with the
     * same key reuse it and nothing here removes entries.
     */
    public ActionModeWrapper getActionModeFor(ActionModeKey actionModeKey) {
        ArrayList arrayList = (ArrayList) this.state;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper actionModeWrapper = (ActionModeWrapper) arrayList.get(i);
            if (actionModeWrapper != null && actionModeWrapper.key == actionModeKey) {
                return actionModeWrapper;
            }
        }
        ActionModeWrapper actionModeWrapper2 = new ActionModeWrapper((Context) this.target, actionModeKey);
        arrayList.add(actionModeWrapper2);
        return actionModeWrapper2;
    }

    /**
     * Unlike onCreateActionMode, the menu item gets a new MenuItemWrapper on every call; menuItem
     * must implement SupportMenuItem or the cast throws.
     */
    public boolean onActionItemClicked(ActionModeKey actionModeKey, MenuItem menuItem) {
        ActionModeWrapper actionModeFor = getActionModeFor(actionModeKey);
        Object obj = this.target;
        return ((ActionMode.Callback) this.owner).onActionItemClicked(actionModeFor, new MenuItemWrapper((Context) obj, (SupportMenuItem) menuItem));
    }

    /**
     * Appends to the list in owner, which only the EventBuilder constructor makes an ArrayList;
     * bindElements later reads that list.
     */
    @Override
    public void addEvent(EventPayload eventPayload) {
        ((ArrayList) this.owner).add(new DebugArtifacts(new EventWrapper(eventPayload)));
    }

    public boolean onCreateActionMode(ActionModeKey actionModeKey, MenuBuilder menuBuilder) {
        ActionModeWrapper actionModeFor = getActionModeFor(actionModeKey);
        // store caches one MenuWrapper per MenuBuilder, so repeated calls for the same MenuBuilder
        // hand the callback the same Menu object.
        SimpleArrayMap keyedCache = (SimpleArrayMap) this.store;
        Menu menu = (Menu) keyedCache.get(menuBuilder);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.target, menuBuilder);
            keyedCache.put(menuBuilder, menu);
        }
        return ((ActionMode.Callback) this.owner).onCreateActionMode(actionModeFor, menu);
    }

    /**
     * Same list as addEvent and addItem; entries keep their insertion order.
     */
    @Override
    public void addValue(ElementPath elementPath, ListenerRecord listenerRecord) {
        ((ArrayList) this.owner).add(new ItemEntry(elementPath, listenerRecord));
    }

    /**
     * A null listener record does nothing. If the record resolves to a descriptor through the
     * binding's registry, a list copy of everything gathered in owner is stored with that
     * descriptor's type under the record, and the method stops there. Otherwise values are copied
     * only when the event builder is enabled for the binding's element path and the record is
     * named "value".
     */
    @Override
    public void bindElements() {
        ArrayList arrayList = (ArrayList) this.owner;
        ClientAppBinding clientAppBinding = (ClientAppBinding) this.store;
        ListenerRecord listenerRecord = (ListenerRecord) this.state;
        if (listenerRecord != null) {
            Descriptor resolve = ClockSource.resolve(listenerRecord, (TypeResolver) clientAppBinding.registry);
            if (resolve != null) {
                ((HashMap) clientAppBinding.descriptorsByKey).put(listenerRecord, new ResolvedEntry(Lists.toList(arrayList), ((TypedDescriptor) resolve).getType()));
                return;
            }
            if (((EventBuilder) clientAppBinding.eventBuilder).isEnabled((ElementPath) clientAppBinding.elementPath) && Objects.equals(listenerRecord.getName(), "value")) {
                // Only ValueEntry items are kept; their values are appended to collectedValues in
                // the order they were gathered.
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : arrayList) {
                    if (obj instanceof ValueEntry) {
                        arrayList2.add(obj);
                    }
                }
                for (Object obj : arrayList2) {
                    ((List) clientAppBinding.collectedValues).add((ElementValue) ((ValueEntry) obj).value);
                }
            }
        }
    }

    /**
     * No capabilities for the active network, including no active network at all, yields
     * NO_NETWORK. SIM details come from the TelephonyManager inside the ObjectHolder in state,
     * while the data network type comes from the one in target.
     */
    @Override
    public NetworkStatus getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.owner;
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return NetworkMonitor.NO_NETWORK;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ((ObjectHolder) this.state).value;
        int simCarrierId = telephonyManager.getSimCarrierId();
        CharSequence simCarrierIdName = telephonyManager.getSimCarrierIdName();
        // The ^ true negates the emptiness test, so a null or empty carrier name becomes null
        // rather than an empty string.
        String obj = (simCarrierIdName == null || simCarrierIdName.length() == 0) ^ true ? simCarrierIdName.toString() : null;
        String simOperator = telephonyManager.getSimOperator();
        String str = (simOperator == null || simOperator.length() == 0) ^ true ? simOperator : null;
        // the operator code splits into a 3-digit MCC and the MNC
        String str2 = null;
        // Example: "310260" gives MCC "310" and MNC "260"; a code shorter than five characters, or
        // none at all, leaves both null.
        String substring = str != null && str.length() >= 5 ? simOperator.substring(0, 3) : null;
        if (str != null && str.length() >= 5) {
            str2 = simOperator.substring(3);
        }
        String simCountryIso = telephonyManager.getSimCountryIso();
        // An empty or null country ISO is stored as null, matching the other SIM fields.
        SimInfo simInfo = new SimInfo(simCarrierId, obj, substring, str2, simCountryIso != null && simCountryIso.length() != 0 ? simCountryIso : null);
        // 0, 1 and 4 are NetworkCapabilities.TRANSPORT_CELLULAR, TRANSPORT_WIFI and TRANSPORT_VPN;
        // a network with several transports is classified by the first match in that order, and
        // anything else gives UNKNOWN_NETWORK.
        if (networkCapabilities.hasTransport(0)) {
            ButtonGroupBinding withSubtype = new ButtonGroupBinding(NetworkType.TRANSPORT_CELLULAR);
            withSubtype.simInfo = simInfo;
            // The function in store gates the subtype lookup: when it returns false, the cellular
            // status carries no subtype and getDataNetworkType is never called.
            if (!((Boolean) ((Function0) this.store).invoke()).booleanValue()) {
                return new NetworkStatus(withSubtype);
            }
            String subtypeName;
            // Maps TelephonyManager network type codes to names; codes without a case, such as 0
            // or 19, give UNKNOWN.
            switch (((TelephonyManager) this.target).getDataNetworkType()) {
                case 1:
                    subtypeName = "GPRS";
                    break;
                case 2:
                    subtypeName = "EDGE";
                    break;
                case 3:
                    subtypeName = "UMTS";
                    break;
                case 4:
                    subtypeName = "CDMA";
                    break;
                case 5:
                    subtypeName = "EVDO_0";
                    break;
                case 6:
                    subtypeName = "EVDO_A";
                    break;
                case 7:
                    subtypeName = "1xRTT";
                    break;
                case 8:
                    subtypeName = "HSDPA";
                    break;
                case 9:
                    subtypeName = "HSUPA";
                    break;
                case 10:
                    subtypeName = "HSPA";
                    break;
                case 11:
                    subtypeName = "IDEN";
                    break;
                case 12:
                    subtypeName = "EVDO_B";
                    break;
                case 13:
                    subtypeName = "LTE";
                    break;
                case 14:
                    subtypeName = "EHRPD";
                    break;
                case 15:
                    subtypeName = "HSPAP";
                    break;
                case 16:
                    subtypeName = "GSM";
                    break;
                case 17:
                    subtypeName = "SCDMA";
                    break;
                case 18:
                    subtypeName = "IWLAN";
                    break;
                case 20:
                    subtypeName = "NR";
                    break;
                default:
                    subtypeName = "UNKNOWN";
                    break;
            }
            return new NetworkStatus(withSubtype.withSubtype(subtypeName));
        } else if (networkCapabilities.hasTransport(1)) {
            ButtonGroupBinding wifi = new ButtonGroupBinding(NetworkType.TRANSPORT_WIFI);
            wifi.simInfo = simInfo;
            return new NetworkStatus(wifi);
        } else {
            if (networkCapabilities.hasTransport(4)) {
                ButtonGroupBinding vpn = new ButtonGroupBinding(NetworkType.TRANSPORT_VPN);
                vpn.simInfo = simInfo;
                return new NetworkStatus(vpn);
            }
            return NetworkMonitor.UNKNOWN_NETWORK;
        }
    }

    /**
     * owner is the root ConstraintLayout passed to the nine-view constructor.
     */
    @Override
    public View getRoot() {
        return (ConstraintLayout) this.owner;
    }

    /**
     * Wraps the item with the EventBuilder in target and the ListenerRecord in state before
     * appending it to the list in owner.
     */
    @Override
    public void addItem(Object obj) {
        ((ArrayList) this.owner).add(EventBuilder.wrap((EventBuilder) this.target, (ListenerRecord) this.state, obj));
    }

    /**
     * Starts all four fields as empty keyed collections.
     */
    public NetworkHelper() {
        this.owner = new ArrayMap(0);
        this.target = new SparseArray();
        this.state = new LongSparseArray();
        this.store = new ArrayMap(0);
    }

    /**
     * state gets a channel created with Integer.MAX_VALUE capacity. If the scope's context holds a
     * Job, a CompletionListener carrying the scheduler and this instance runs when that Job
     * completes; a scope without a Job registers nothing.
     */
    public NetworkHelper(CoroutineScope coroutineScope, Scheduler scheduler, SessionContinuation sessionContinuation) {
        this.owner = coroutineScope;
        this.target = sessionContinuation;
        this.state = ChannelFactory.create(Integer.MAX_VALUE, 6, null);
        this.store = new MultiDispatcher(13);
        Job job = coroutineScope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(new CompletionListener(scheduler, 0, this));
        }
    }

    /**
     * Keeps the root layout, the countdown view, the second image view and the second text view;
     * the other views are accepted but not stored.
     */
    public NetworkHelper(ConstraintLayout constraintLayout, CountdownCircleView countdownCircleView, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, View view) {
        this.owner = constraintLayout;
        this.target = countdownCircleView;
        this.state = appCompatImageView2;
        this.store = appCompatTextView2;
    }

    /**
     * store becomes a ContextFunction over the application, which getNetworkInfo invokes and casts
     * to Boolean to decide whether to read the cellular subtype.
     */
    public NetworkHelper(ConnectivityManager connectivityManager, TelephonyManager telephonyManager, ObjectHolder objectHolder, ClientApplication clientApplication) {
        ContextFunction contextFunction = new ContextFunction(2, clientApplication);
        this.owner = connectivityManager;
        this.target = telephonyManager;
        this.state = objectHolder;
        this.store = contextFunction;
    }

    public NetworkHelper(String str, long j, long j2, CookieStore cookieStore, RequestInterceptor requestInterceptor, SSLContext sslContext) {
        // j is the connect timeout and j2 the read timeout, both in nanoseconds; they are
        // converted to milliseconds and capped at Integer.MAX_VALUE, so 30_000_000_000 ns gives
        // 30000 ms, and anything under one millisecond truncates to 0, which OkHttp treats as no
        // timeout.
        int min = (int) Math.min(Duration.ofNanos(j).toMillis(), 2147483647L);
        int min2 = (int) Math.min(Duration.ofNanos(j2).toMillis(), 2147483647L);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("okhttp-dispatch");
        // Zero core threads and no thread limit: the SynchronousQueue hands each call straight to
        // an idle thread or a new one, and threads idle for 60 seconds exit.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, timeUnit, synchronousQueue, namedThreadFactory);
        clientBuilder.dispatcher(new Dispatcher(threadPoolExecutor));
        clientBuilder.readTimeout(Duration.ofMillis(min2));
        clientBuilder.connectTimeout(Duration.ofMillis(min));
        // A null interceptor simply leaves the client without one; otherwise it is wrapped
        // together with a RetryPolicy.
        if (requestInterceptor != null) {
            clientBuilder.addInterceptor(new InterceptorWrapper(requestInterceptor, new RetryPolicy(16)));
        }
        // plain-text endpoints only allow the cleartext connection spec
        if (str.startsWith("http://")) {
            List singletonList = Collections.singletonList(ConnectionSpec.CLEARTEXT);
            clientBuilder.connectionSpecs(singletonList);
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, after the client has
        // already been built.
        this.owner = clientBuilder.build();
        this.target = HttpUrl.get(str);
        this.store = MediaType.get("application/x-protobuf");
        this.state = cookieStore;
    }

    public NetworkHelper(Typeface typeface, MetadataBuffer metadataBuffer) {
        int i;
        this.store = typeface;
        this.owner = metadataBuffer;
        this.state = new CodepointIndex(1024);
        // An offset of 0 means the field is absent, so the count becomes 0 and no entries are
        // read.
        int offset = metadataBuffer.getOffset(6);
        if (offset != 0) {
            // The int at i2 is a relative offset from i2 itself, so it is added back to i2 to
            // reach the vector, whose first int is its length.
            int i2 = offset + metadataBuffer.position;
            i = ((ByteBuffer) metadataBuffer.data).getInt(((ByteBuffer) metadataBuffer.data).getInt(i2) + i2);
        } else {
            i = 0;
        }
        // two chars per entry, enough for any codepoint
        this.target = new char[i * 2];
        // The count is read a second time the same way, to bound the loop over entries.
        int offset2 = metadataBuffer.getOffset(6);
        int i3 = 0;
        if (offset2 != 0) {
            int i4 = offset2 + metadataBuffer.position;
            i3 = ((ByteBuffer) metadataBuffer.data).getInt(((ByteBuffer) metadataBuffer.data).getInt(i4) + i4);
        }
        // Each entry's codepoint fills slot i5*2 and, when it is supplementary, slot i5*2+1 as a
        // surrogate pair. The entry is then registered in the codepoint index over positions 0 to
        // length-1, after checkArgument rejects any length of 0 or less.
        for (int i5 = 0; i5 < i3; i5++) {
            CodepointEntry codepointEntry = new CodepointEntry(this, i5);
            TableReader table = codepointEntry.getTable();
            int offset3 = table.getOffset(4);
            // An absent codepoint field (offset 0) writes codepoint 0 into the array.
            Character.toChars(offset3 != 0 ? ((ByteBuffer) table.data).getInt(offset3 + table.position) : 0, (char[]) this.target, i5 * 2);
            CloseUtils.checkArgument(codepointEntry.getLength() > 0, "invalid metadata codepoint length");
            ((CodepointIndex) this.state).put(codepointEntry, 0, codepointEntry.getLength() - 1);
        }
    }

    /**
     * state starts as the empty wrapper list used by getActionModeFor, and store as the empty menu
     * cache used by onCreateActionMode.
     */
    public NetworkHelper(Context context, ActionMode.Callback callback) {
        this.target = context;
        this.owner = callback;
        this.state = new ArrayList();
        this.store = new SimpleArrayMap(0);
    }

    /**
     * owner starts as the empty list that addEvent, addValue and addItem append to and
     * bindElements reads.
     */
    public NetworkHelper(EventBuilder eventBuilder, ListenerRecord listenerRecord, ClientAppBinding clientAppBinding) {
        this.target = eventBuilder;
        this.state = listenerRecord;
        this.store = clientAppBinding;
        this.owner = new ArrayList();
    }

    public NetworkHelper(ClassDescriptor classDescriptor) {
        this.store = classDescriptor;
        Iterable list = classDescriptor.proto.getEnumEntryList();
        // Sizes the map for the entry count with a floor of 16; a later entry whose resolved name
        // repeats an earlier one replaces its value but keeps the first position in iteration
        // order.
        int p0 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
        if (p0 < 16) {
            p0 = 16;
        }
        Map linkedHashMap = new LinkedHashMap(p0);
        for (Object obj : list) {
            Object obj2 = obj;
            EnumEntry enumEntry = (EnumEntry) obj2;
            linkedHashMap.put(ThemeAttributes.resolveName((NameResolver) classDescriptor.context.nameResolver, enumEntry.name), obj);
        }
        this.owner = linkedHashMap;
        ClassDescriptor descriptor = (ClassDescriptor) this.store;
        // target and state are lazy values tied to the class's storage cache; the initializer
        // receives this instance and the descriptor.
        this.target = ((StorageManager) descriptor.context.storage).cache.createLazy(new Initializer(this, 1, descriptor));
        this.state = new LazyValue(((StorageManager) ((ClassDescriptor) this.store).context.storage).cache, new Mapper(7, this), 0);
    }
}
