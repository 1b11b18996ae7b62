/*
 * A minimal publish-subscribe hub with one default bus and named buses created on first request by
 * getNamed. post walks a snapshot of the bus's subscribers on an RxJava io thread and calls each
 * onEvent there, so subscribers must move UI work to the main thread themselves.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static EventBus instance = new EventBus();
    /**
     * Named buses are never removed once created, so the same name always returns the same bus.
     */
    private static HashMap<String, EventBus> instances = new HashMap<>();
    private CopyOnWriteArrayList<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public interface EventSubscriber {
        void onEvent(Object obj);
    }

    private EventBus() {
    }

    public void register(EventSubscriber subscriber) {
        // Duplicates are allowed; a subscriber added twice gets each event twice.
        this.subscribers.add(subscriber);
    }

    public void unregister(EventSubscriber subscriber) {
        // Removes one occurrence.
        this.subscribers.remove(subscriber);
    }

    public static EventBus getNamed(String name) {
        if (instances.containsKey(name)) {
            return (EventBus) instances.get(name);
        }
        EventBus bus = new EventBus();
        instances.put(name, bus);
        return bus;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void post(final Object event) {
        Observable.create(new ObservableOnSubscribe<EventSubscriber>() {
            @Override
            public void subscribe(ObservableEmitter<EventSubscriber> emitter) {
                // The copy-on-write iterator sees the list as it was at this point, so
                // registrations during delivery do not affect this post.
                Iterator it = EventBus.this.subscribers.iterator();
                while (it.hasNext()) {
                    emitter.onNext((EventSubscriber) it.next());
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<EventSubscriber>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(EventSubscriber s) {
                s.onEvent(event);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
