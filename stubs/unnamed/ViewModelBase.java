package unnamed;

/** Stand-in for androidx.lifecycle's ViewModel (renamed into this package). */
public abstract class ViewModelBase {
    public void onCleared() {
    }
}
