// Stand-in for AndroidX ViewModelProvider: gives an owner's view model of a class, creating it
// once with the owner's factory; an AndroidViewModel gets the application.
package androidx.lifecycle;

import android.app.Application;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    /** Creates view models through their (Application) constructor, else their no-argument one. */
    public static class AndroidViewModelFactory implements Factory {
        private final Application mApplication;

        public AndroidViewModelFactory(Application application) {
            mApplication = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                    return modelClass.getConstructor(Application.class).newInstance(mApplication);
                }
                return modelClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this(owner, owner instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                : new AndroidViewModelFactory(null));
    }

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) {
        mStore = owner.getViewModelStore();
        mFactory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // A local or anonymous class gets a key ending in null here, while AndroidX throws
        // IllegalArgumentException.
        return get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName(), modelClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel viewModel = mStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        T created = mFactory.create(modelClass);
        mStore.put(key, created);
        return created;
    }
}
