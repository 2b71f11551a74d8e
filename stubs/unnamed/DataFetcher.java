package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Stand-in for Glide's DataFetcher (renamed into this package). */
public interface DataFetcher<T> {
    void loadData(Priority priority, DataCallback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataSource getDataSource();

    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
