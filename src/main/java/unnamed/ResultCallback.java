package unnamed;

/** Gets the result of a task, or the exception it ended with. */
public interface ResultCallback<T> {
    void setResult(T result);

    void setException(Exception exception);
}
