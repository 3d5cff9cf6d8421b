/*
 * Pairs two stored objects, first and second, with a kind tag set by whichever constructor built
 * the instance, and implements several callback interfaces on that pair. Each callback casts first
 * and second to the types its matching constructor stored, so an instance must be used only
 * through the method for its own constructor; a mismatch throws ClassCastException. The roles
 * include building a FactoryRegistry, reading a value from a cached map and joining or starting a
 * messaging request. Others forward a string, remove a listener or complete an intent, manage a
 * marker file, and produce an updated ValueBuilder.
 */
package app.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ads.client.StringConsumer;
import app.adservices.ServiceRegistry;
import app.common.Entry;
import app.common.EntryApplier;
import app.common.FileDirectory;
import app.inject.InstanceProvider;
import app.listeners.ListenerRegistry;
import app.mediation.MediationCallback;
import app.messaging.IntentProcessor;
import app.messaging.MessagingRequester;
import app.proto.ConfigContentLoader;
import app.proto.ValueReader;
import app.requests.PendingRequestContinuation;
import app.tasks.AsyncResult;
import app.tasks.CompletionListener;
import app.tasks.ResultContinuation;
import app.tasks.ResultListener;
import app.values.ValueBuilder;
import media.MediationListener;

public class TaskHolder implements InstanceProvider,
        StringConsumer,
        MediationCallback,
        CompletionListener,
        ValueReader,
        EntryApplier,
        ResultContinuation {

    // Selects which role this instance serves; set by the constructor used.
    public final int kind;
    public Object first, second;

    /**
     * Kind 0, used by get(): both arguments are providers, one of a Context and one of a
     * ContextFactory.
     */
    public TaskHolder(InstanceProvider context,
                      InstanceProvider fetchQueue) {

        this.kind = 0;
        this.first = context;
        this.second = fetchQueue;

    }

    /**
     * Kind 9, used by createMarkerFile and getMarkerFile: the marker file name and the directory
     * that holds it.
     */
    public TaskHolder(String marker, FileDirectory preferences) {
        this.kind = 9;
        this.first = marker;
        this.second = preferences;
    }

    public TaskHolder(CustomEventAdapter adapterFactory, MediationListener adLoader) {
        this.kind = 3;
        this.first = adapterFactory;
        this.second = adLoader;
    }

    /**
     * Kind 7, used by apply: the builder to copy and the key that new entries are stored under.
     */
    public TaskHolder(ValueBuilder vaultRepository,
                      String id) {
        this.kind = 7;
        this.first = vaultRepository;
        this.second = id;
    }

    /**
     * Kind 11, used by then: the messaging instance and the key its requests are deduplicated by.
     */
    public TaskHolder(FirebaseMessaging firebaseMessaging, String str) {
        this.kind = 11;
        this.first = firebaseMessaging;
        this.second = str;
    }

    public TaskHolder(String str, Map map) {
        this.kind = 8;
        this.first = str;
        this.second = map;
    }

    /**
     * Kind 5, used by read: the flag object and the loader that supplies and caches the map that
     * read() looks it up in.
     */
    public TaskHolder(com.google.android.gms.internal.clearcut.a_2 flag, ConfigContentLoader configContentLoader) {
        this.kind = 5;
        this.first = flag;
        this.second = configContentLoader;
    }

    /**
     * Kind 2, used by accept: the context and string forwarded with each received string.
     */
    public TaskHolder(Context context, String str) {
        this.kind = 2;
        this.first = context;
        this.second = str;
    }

    /**
     * Kind 10, completed by onComplete for any kind other than 4.
     */
    public TaskHolder(IntentProcessor processor, Intent intent) {
        this.kind = 10;
        this.first = processor;
        this.second = intent;
    }

    /**
     * Kind 4 stores the pair in reverse order, with the listener in first and the registry in
     * second, matching the casts in onComplete.
     */
    public TaskHolder(ListenerRegistry registry, ResultListener listener) {
        this.kind = 4;
        this.second = registry;
        this.first = listener;
    }

    @Override
    public Object get() {
        // The casts are unconditional, so only kind 0 instances work here. Both providers are
        // queried on every call, and a new FactoryRegistry is returned each time.
        Context context = (Context) ((InstanceProvider) this.first).get();
        Object factory = ((InstanceProvider) this.second).get();
        return new FactoryRegistry(context, (ContextFactory) factory);
    }

    @Override
    public Object read() {
        com.google.android.gms.internal.clearcut.a_2 flag = (com.google.android.gms.internal.clearcut.a_2) this.first;
        ConfigContentLoader loader = (ConfigContentLoader) this.second;
        Map<String, String> map;
        // When this static check on the caching flag name passes, the map is loaded fresh on each
        // call and is not stored in the cache.
        if (com.google.android.gms.internal.clearcut.a_2.d("gms:phenotype:phenotype_flag:debug_disable_caching")) {
            map = loader.load();
        } else {
            map = loader.cache;
        }
        // Double-checked locking: the cache is read again under loader.lock, so concurrent callers
        // trigger at most one load, and the result is written back for later calls.
        if (map == null) {
            synchronized (loader.lock) {
                map = loader.cache;
                if (map == null) {
                    map = loader.load();
                    loader.cache = map;
                }
            }
        }
        // If loading still produced null, an empty map is used, so the result is null rather than
        // an exception.
        return (String) (map == null ? Collections.emptyMap() : map).get(flag.b);
    }

    @Override
    public Object then(AsyncResult result) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
        String str = (String) this.second;
        com.google.firebase.messaging.c_2 deduplicator = firebaseMessaging.f;
        AsyncResult pending;
        // Locking on the deduplicator makes the lookup and the insert one step, so two callers
        // with the same key cannot both start a request.
        synchronized (deduplicator) {
            pending = deduplicator.b.get(str);
            if (pending != null) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", String.valueOf(str).length() != 0 ? "Joining ongoing request for: ".concat(String.valueOf(str)) : new String("Joining ongoing request for: "));
                }
            } else {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", String.valueOf(str).length() != 0 ? "Making new request for: ".concat(String.valueOf(str)) : new String("Making new request for: "));
                }
                MessagingRequester requester = firebaseMessaging.e;
                // The new request takes the incoming result's value, cast to String, as its first
                // argument. The continuation is attached before the pending result is stored under
                // the key, so later callers join this chain.
                pending = requester.extract(requester.startRequest((String) result.result(), com.google.firebase.messaging.b_2.b(requester.config), "*", new Bundle()))
                        .chain(deduplicator.a, new PendingRequestContinuation(deduplicator, str));
                deduplicator.b.put(str, pending);
            }
        }
        return pending;
    }

    /**
     * Kind 1 starts with an empty concurrent map and a counter at zero.
     */
    public TaskHolder() {
        this.kind = 1;
        this.first = new ConcurrentHashMap<>();
        this.second = new AtomicInteger(0);
    }

    @Override
    public void accept(String str) {
        com.google.android.gms.ads.internal.util.g_2 util = ServiceRegistry.instance.util;
        // Passes the stored context and string, plus the received string, to the helper held by
        // the shared service registry.
        util.l((Context) this.first, (String) this.second, str);
    }

    @Override
    public void onComplete(AsyncResult result) {
        // Kind 4 removes the stored listener from the registry's listeners. Every other kind is
        // treated as kind 10, whose processor completes the stored intent.
        switch (this.kind) {
            case 4:
                ((ListenerRegistry) this.second).listeners.remove((ResultListener) this.first);
                return;
            default:
                ((IntentProcessor) this.first).complete((Intent) this.second);
                return;
        }
    }

    /**
     * Creates the marker file.
     *
     * @return true if the file was created, false if it existed or could not be created.
     */
    public boolean createMarkerFile() {
        try {
            return getMarkerFile().createNewFile();
        } catch (IOException e) {
            // Failures are logged with the marker name and reported as false instead of being
            // thrown.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + ((String) this.first), e);
            return false;
        }
    }

    /**
     * The marker file, named by the stored marker name, inside the stored directory.
     */
    public File getMarkerFile() {
        // This only builds the path; nothing is created on disk here.
        return new File(((FileDirectory) this.second).getDirectory(), (String) this.first);
    }

    @Override
    public ValueBuilder apply(Entry entry) {
        // Changes go into the result of copy(), not into the stored builder. The key receives the
        // entry and is also recorded in the copy's markers map.
        ValueBuilder builder = ((ValueBuilder) this.first).copy();
        String key = (String) this.second;
        builder.put(key, entry);
        ((Map) builder.markers).put(key, Boolean.TRUE);
        return builder;
    }
}
