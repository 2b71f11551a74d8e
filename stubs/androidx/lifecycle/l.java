package androidx.lifecycle;

import unnamed.ModelStore;
import unnamed.ViewModelBase;

/** Stand-in for androidx.lifecycle's ViewModelProvider (minified name): one model per class in the store. */
public class l {
    private final ModelStore store;
    private final b factory;

    public l(ModelStore store, b factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModelBase> T a(Class<T> modelClass) {
        String key = modelClass.getName();
        ViewModelBase model = store.models.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.a(modelClass);
            store.models.put(key, model);
        }
        return (T) model;
    }

    public interface b {
        <T extends ViewModelBase> T a(Class<T> modelClass);
    }
}
