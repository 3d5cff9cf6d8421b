/*
 * Provider whose kind value decides what get() builds. Kind 0 combines a context and two
 * dependencies into a ContextFactory, and any other kind builds a DatabaseHelper from a context, a
 * name and a version. Each get() call asks the three wrapped providers again and returns a new
 * object.
 */
package app.provider;

import android.content.Context;

import app.db.DatabaseHelper;
import app.deps.Dependency;
import app.inject.InstanceProvider;

public final class ProviderFactory implements InstanceProvider {
    // Selects which object get() builds.
    public final int kind;
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<Dependency> appConfigurationManagerProvider;
    public final InstanceProvider<Dependency> serializationClientProvider;


    public ProviderFactory(InstanceProvider applicationContextProvider,
                           InstanceProvider storeProvider,
                           InstanceProvider fetchQueueProvider,
                           int kind) {

        this.kind = kind;
        // Both branches store the same three providers in the same fields, so kind only matters
        // inside get().
        if (kind != 1) {
            this.contextProvider = applicationContextProvider;
            this.appConfigurationManagerProvider = storeProvider;
            this.serializationClientProvider = fetchQueueProvider;
            return;
        }
        this.contextProvider = applicationContextProvider;
        this.appConfigurationManagerProvider = storeProvider;
        this.serializationClientProvider = fetchQueueProvider;

    }

    @Override
    public Object get() {

        switch (this.kind) {
            case 0: {
                Context context = this.contextProvider.get();
                Dependency store = this.appConfigurationManagerProvider.get();
                Dependency fetchQueue = this.serializationClientProvider.get();

                return new ContextFactory(context, store, fetchQueue);
            }
            default: {
                Context context = this.contextProvider.get();
                // For this kind the providers deliver a name and a version number
                String name = (String) ((InstanceProvider) this.appConfigurationManagerProvider).get();
                int version = (Integer) ((InstanceProvider) this.serializationClientProvider).get();

                return new DatabaseHelper(context, name, version);
            }
        }

    }
}
