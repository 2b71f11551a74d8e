package unnamed;

/** Receives the outcome of an HMS push task. */
public interface ResultCallback<T> {
    void setResult(T result);

    void setException(Exception exception);
}
