package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for androidx.lifecycle's ViewModelStore (renamed into this package): clear() clears every model. */
public class ModelStore {
    public final Map<String, ViewModelBase> models = new HashMap<>();

    public ModelStore() {
    }

    public void clear() {
        for (ViewModelBase model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
