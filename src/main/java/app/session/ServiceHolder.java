/*
 * Holds a shared ObjectHolder service together with five q_2 values, each built from a
 * LazyInitializer given this holder and a selector number.
 */
package app.session;

import app.transport.ObjectHolder;

import z5.q_2;

public final class ServiceHolder {
    public static final ServiceFactory Companion = new ServiceFactory();
    public static ServiceHolder instance;
    public final ObjectHolder service;

    public final q_2 lazyFirst;
    public final q_2 lazySecond;
    public final q_2 lazyThird;
    public final q_2 lazyFourth;
    public final q_2 lazyFifth;

    public ServiceHolder(ObjectHolder objectHolder) {
        this.service = objectHolder;

        // Selectors do not follow field order: lazySecond gets 3, lazyThird 2 and lazyFourth 0, so
        // changing a field means checking its number, not its position.
        LazyInitializer getValue = new LazyInitializer(this, 1);
        this.lazyFirst = new q_2(getValue);

        LazyInitializer getValue2 = new LazyInitializer(this, 3);
        this.lazySecond = new q_2(getValue2);

        LazyInitializer getValue3 = new LazyInitializer(this, 2);
        this.lazyThird = new q_2(getValue3);

        LazyInitializer getValue4 = new LazyInitializer(this, 0);
        this.lazyFourth = new q_2(getValue4);

        LazyInitializer getValue5 = new LazyInitializer(this, 4);
        this.lazyFifth = new q_2(getValue5);
    }

}
