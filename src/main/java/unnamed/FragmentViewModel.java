/*
 * Keeps per-fragment state that outlives configuration changes, keyed by each fragment's mWho. It
 * holds the fragments themselves, a nested FragmentViewModel for each fragment's children, and a
 * ModelStore for each fragment. Child models and stores are created lazily on first request and
 * torn down together through clearFragmentState, which recurses into grandchildren when asked. The
 * stateSaved flag freezes the fragments map, so addFragment and removeFragment(Fragment) do
 * nothing while it is set. destroyed, set by onCleared, and stopped feed canDestroyFragment.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class FragmentViewModel extends ViewModelBase {
    /**
     * Ignores the class it is asked for and always builds a model with retainInstance true;
     * getInstance hands it to androidx.lifecycle.l together with the store.
     */
    public static final androidx.lifecycle.l.b FACTORY = new androidx.lifecycle.l.b() {
        @Override
        public <T extends ViewModelBase> T a(Class<T> cls) {
            return (T) new FragmentViewModel(true);
        }
    };
    public final HashMap<String, FragmentViewModel> childNonConfigs = new HashMap<>();
    public boolean destroyed = false;
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    public final boolean retainInstance;
    public boolean stateSaved = false;
    public boolean stopped = false;
    public final HashMap<String, ModelStore> viewModelStores = new HashMap<>();

    public FragmentViewModel(boolean retainInstance) {
        this.retainInstance = retainInstance;
    }

    /**
     * Clears the child model and the store registered under one key. Either may be absent, and an
     * unknown key does nothing.
     */
    public final void clearFragmentState(String str, boolean clearChildren) {
        FragmentViewModel fragmentViewModel = (FragmentViewModel) this.childNonConfigs.get(str);
        if (fragmentViewModel != null) {
            if (clearChildren) {
                // Keys are copied first because each recursive removeFragment call removes its key
                // from this same child map. Iterating the live key set would otherwise see it
                // change mid-loop and throw ConcurrentModificationException.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(fragmentViewModel.childNonConfigs.keySet());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    fragmentViewModel.removeFragment((String) it.next(), true);
                }
            }
            // The child is marked destroyed before it leaves the map, so anyone still holding it
            // sees isDestroyed return true.
            fragmentViewModel.onCleared();
            this.childNonConfigs.remove(str);
        }
        ModelStore store = (ModelStore) this.viewModelStores.get(str);
        if (store != null) {
            store.clear();
            this.viewModelStores.remove(str);
        }
    }

    public static FragmentViewModel getInstance(ModelStore store) {
        return (FragmentViewModel) new androidx.lifecycle.l(store, FACTORY).a(FragmentViewModel.class);
    }

    /**
     * Untracked fragments may always go. A tracked fragment under a retaining model may go only
     * after onCleared has run. Under a non-retaining model it may go unless the model is stopped.
     * For example, retainInstance false with stopped true keeps a tracked fragment.
     */
    public boolean canDestroyFragment(Fragment fragment) {
        if (!this.fragments.containsKey(fragment.mWho)) {
            return true;
        }
        if (this.retainInstance) {
            return this.destroyed;
        }
        return !this.stopped;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the three maps; the retainInstance, stateSaved, stopped and destroyed
        // flags are ignored, and hashCode below combines the same three maps with multiplier 31.
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FragmentViewModel fragmentViewModel = (FragmentViewModel) obj;
        if (!this.fragments.equals(fragmentViewModel.fragments) || !this.childNonConfigs.equals(fragmentViewModel.childNonConfigs) || !this.viewModelStores.equals(fragmentViewModel.viewModelStores)) {
            equal = false;
        }
        return equal;
    }

    public void addFragment(Fragment fragment) {
        String str = StringDecoder._se_v1("").intern();
        // While state is saved the fragment is not added and only a log line notes it. A fragment
        // whose mWho is already present is left as is, so the first one stored wins.
        if (this.stateSaved) {
            if (FragmentManager.K0(2)) {
                Log.v(str, StringDecoder._se_v1("").intern());
            }
        } else if (!this.fragments.containsKey(fragment.mWho)) {
            this.fragments.put(fragment.mWho, fragment);
            if (FragmentManager.K0(2)) {
                Log.v(str, StringDecoder._se_v1("").intern() + fragment);
            }
        }
    }

    public Fragment getFragment(String str) {
        return (Fragment) this.fragments.get(str);
    }

    public FragmentViewModel getChildNonConfig(Fragment fragment) {
        FragmentViewModel fragmentViewModel = (FragmentViewModel) this.childNonConfigs.get(fragment.mWho);
        if (fragmentViewModel != null) {
            return fragmentViewModel;
        }
        // A new child model inherits this model's retainInstance, so the retain rule in
        // canDestroyFragment is the same down the tree.
        FragmentViewModel childViewModel = new FragmentViewModel(this.retainInstance);
        this.childNonConfigs.put(fragment.mWho, childViewModel);
        return childViewModel;
    }

    public Collection<Fragment> getFragments() {
        // Returns a copy, so callers can iterate while fragments are added or removed.
        return new ArrayList(this.fragments.values());
    }

    /**
     * Creates and registers a store on first request, so repeated calls for the same mWho return
     * the same store until clearFragmentState removes it.
     */
    public ModelStore getViewModelStore(Fragment fragment) {
        ModelStore store = (ModelStore) this.viewModelStores.get(fragment.mWho);
        if (store != null) {
            return store;
        }
        ModelStore newStore = new ModelStore();
        this.viewModelStores.put(fragment.mWho, newStore);
        return newStore;
    }

    @Override
    public int hashCode() {
        return (((this.fragments.hashCode() * 31) + this.childNonConfigs.hashCode()) * 31) + this.viewModelStores.hashCode();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void onCleared() {
        if (FragmentManager.K0(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(this);
            Log.d(StringDecoder._se_v1("").intern(), sb.toString());
        }
        // Only sets the flag; the maps are not emptied here. From this point canDestroyFragment
        // returns true for tracked fragments of a retaining model.
        this.destroyed = true;
    }

    public void removeFragment(Fragment fragment) {
        String str = StringDecoder._se_v1("").intern();
        if (this.stateSaved) {
            if (FragmentManager.K0(2)) {
                Log.v(str, StringDecoder._se_v1("").intern());
            }
        } else if (this.fragments.remove(fragment.mWho) != null && FragmentManager.K0(2)) {
            Log.v(str, StringDecoder._se_v1("").intern() + fragment);
        }
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        // The text starts with the identity hash in hex. It then lists the fragments, the child
        // keys and the store keys, with the same separator between items.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(StringDecoder._se_v1("").intern());
        String separator = StringDecoder._se_v1("").intern();
        Iterator it = this.fragments.values().iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        sb.append(StringDecoder._se_v1("").intern());
        Iterator childIterator = this.childNonConfigs.keySet().iterator();
        while (childIterator.hasNext()) {
            sb.append(childIterator.next());
            if (childIterator.hasNext()) {
                sb.append(separator);
            }
        }
        sb.append(StringDecoder._se_v1("").intern());
        Iterator storeIterator = this.viewModelStores.keySet().iterator();
        while (storeIterator.hasNext()) {
            sb.append(storeIterator.next());
            if (storeIterator.hasNext()) {
                sb.append(separator);
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Clears the fragment's child model and store but not its entry in the fragments map, which
     * only removeFragment(Fragment) removes.
     */
    public void removeFragment(Fragment fragment, boolean clearChildren) {
        if (FragmentManager.K0(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(fragment);
            Log.d(StringDecoder._se_v1("").intern(), sb.toString());
        }
        clearFragmentState(fragment.mWho, clearChildren);
    }

    /**
     * Same as the Fragment overload but takes the key directly; clearFragmentState uses this form
     * to recurse into grandchildren.
     */
    public void removeFragment(String str, boolean clearChildren) {
        if (FragmentManager.K0(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(str);
            Log.d(StringDecoder._se_v1("").intern(), sb.toString());
        }
        clearFragmentState(str, clearChildren);
    }
}
