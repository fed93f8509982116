package com.welnelor.led.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * App-wide event bus. Events are posted from any thread (mostly the socket reader) and reach
 * subscribers on the main thread. Only events posted after subscribing are received.
 */
public class RxBusRelay {

    private static volatile RxBusRelay instance;

    private final Relay<Object> bus = PublishRelay.create().toSerialized();

    private RxBusRelay() {
    }

    public static RxBusRelay get() {
        if (instance == null) {
            synchronized (RxBusRelay.class) {
                if (instance == null) {
                    instance = new RxBusRelay();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.accept(event);
    }

    /**
     * Events of the given type, delivered on the main thread. The subscription itself is made at
     * once on the calling thread, so an event posted right after subscribe is not missed.
     */
    public <T> Observable<T> registerIOMain(Class<T> eventType) {
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread());
    }
}
