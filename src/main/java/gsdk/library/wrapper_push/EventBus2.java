/*
 * A static, type-keyed event bus whose registry, subscriptions and deliveries all run on the main
 * thread. Each of the three entry points re-posts itself to the main looper when it is called from
 * another thread. An event's type is read by reflection from the listener's generic interface.
 * Publish then looks up listeners by the event's exact runtime class. A subscription made with a
 * lifecycle owner is removed automatically when that owner is destroyed.
 */
package gsdk.library.wrapper_push;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件总线（简易版）
 */
public class EventBus2{
    /**
     * Shared placeholder value: each inner map serves as a concurrent set of listeners, so only
     * its keys matter.
     */
    private static final Object lock=new Object();
    private static final ConcurrentHashMap<Type,ConcurrentHashMap<EventListener,Object>>
            subscribersByType=new ConcurrentHashMap<>();

    /**
     * Bound to the main looper; subscribe, unsubscribe and publish all post through it.
     */
    private static final Handler mainHandler=new Handler(Looper.getMainLooper());

    public static <EVENT> void subscribe(final EventListener<EVENT> listener){
        subscribe(null,listener);
    }

    public static <EVENT> void subscribe(final LifecycleOwner owner,
                                         final EventListener<EVENT> listener){
        if (listener==null){
            return;
        }

        // A call from another thread is re-posted and returns at once, so the subscription takes
        // effect later, not before this method returns. Lifecycle observers must also be added on
        // the main thread.
        if (Looper.myLooper()!=Looper.getMainLooper()){
            mainHandler.post(new Runnable(){
                public void run(){
                    subscribe(owner,listener);
                }
            });
            return;
        }

        // The listener's class must list EventListener as its first interface, with a concrete
        // type argument. For example, new EventListener<LoginEvent>(){...} yields LoginEvent,
        // while a lambda's class has no ParameterizedType to cast to.
        ParameterizedType parameterizedType=(ParameterizedType)
                listener.getClass().getGenericInterfaces()[0];

        final Type type=parameterizedType.getActualTypeArguments()[0];

        // This check-then-put is not atomic, but it only ever runs on the main thread.
        ConcurrentHashMap<EventListener,Object> listeners=subscribersByType.get(type);
        if (listeners==null){
            listeners=new ConcurrentHashMap<>();
            subscribersByType.put(type,listeners);
        }
        // Subscribing the same listener again only replaces its entry, so it is still notified
        // once per event.
        listeners.put(listener,lock);

        if (owner!=null){
            final ConcurrentHashMap listenersRef=listeners;
            // On ON_DESTROY the listener is removed, and the type's map is dropped once empty. The
            // map is dropped only if the registry still holds this same instance; an unsubscribe
            // followed by a new subscribe may have installed a newer map.
            owner.getLifecycle().addObserver(new LifecycleObserver(){
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy(){
                    listenersRef.remove(listener);
                    if (listenersRef.isEmpty() && subscribersByType.get(type)==listenersRef){
                        subscribersByType.remove(type);
                    }
                }
            });
        }//owner!=null


    }//subscribe

    public static <EVENT> void unsubscribe(final EventListener<EVENT> listener){
        if (listener==null){
            return;
        }

        if (Looper.myLooper()!=Looper.getMainLooper()){
            mainHandler.post(new Runnable(){
                public void run(){
                    unsubscribe(listener);
                }
            });
            return;
        }

        ParameterizedType parameterizedType=(ParameterizedType)
                listener.getClass().getGenericInterfaces()[0];
        final Type type=parameterizedType.getActualTypeArguments()[0];
        ConcurrentHashMap<EventListener,Object> listeners=subscribersByType.get(type);
        if (listeners!=null){
            listeners.remove(listener);
            // Empty maps are removed so the registry keeps no types without listeners.
            if (listeners.isEmpty()){
                subscribersByType.remove(type);
            }
        }
    }//unscribe

    public static <Event> void publish(final Event event){
        if (Looper.myLooper() != Looper.getMainLooper()){
            mainHandler.post(new Runnable(){
                @Override
                public void run(){
                    publish(event);
                }
            });
            return;
        }

        // The lookup uses the event's exact runtime class, so listeners declared for a supertype
        // or interface are not called. A null event throws at getClass.
        ConcurrentHashMap<EventListener,Object> listeners=subscribersByType.get(event.getClass());
        if (listeners!=null){
            // The concurrent key view tolerates listeners that unsubscribe during delivery; the
            // order of delivery is not defined.
            for (EventListener eventListener:((AbstractMap<EventListener,Object>) listeners).keySet()){
                if (eventListener!=null){
                    eventListener.onEvent(event);
                }
            }
        }
    }//publish

    /**
     * Implementations must state their event type as a concrete type argument, because subscribe
     * reads it by reflection.
     */
    public interface EventListener<T>{
        void onEvent(T t);
    }//EventListener


}
