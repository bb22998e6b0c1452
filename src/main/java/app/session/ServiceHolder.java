/*
 * Singleton holder, reached through Companion.getInstance, that keeps an ObjectHolder and five
 * Kotlin lazy values, each built from a LazyInitializer bound to this holder and a numeric id.
 * Nothing is computed in the constructor; each value runs its initializer on first access, and
 * Kotlin's default lazy mode synchronizes that first run.
 */
package app.session;

import app.transport.ObjectHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceHolder {
    public static final ServiceFactory Companion = new ServiceFactory();
    public static ServiceHolder instance;
    public final ObjectHolder service;

    public final Lazy lazyFirst;
    public final Lazy lazySecond;
    public final Lazy lazyThird;
    public final Lazy lazyFourth;
    public final Lazy lazyFifth;

    public ServiceHolder(ObjectHolder objectHolder) {
        this.service = objectHolder;

        LazyInitializer getValue = new LazyInitializer(this, 1);
        this.lazyFirst = LazyKt.lazy(getValue);

        LazyInitializer getValue2 = new LazyInitializer(this, 3);
        this.lazySecond = LazyKt.lazy(getValue2);

        LazyInitializer getValue3 = new LazyInitializer(this, 2);
        this.lazyThird = LazyKt.lazy(getValue3);

        LazyInitializer getValue4 = new LazyInitializer(this, 0);
        this.lazyFourth = LazyKt.lazy(getValue4);

        LazyInitializer getValue5 = new LazyInitializer(this, 4);
        this.lazyFifth = LazyKt.lazy(getValue5);
    }

}
