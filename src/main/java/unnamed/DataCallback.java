package unnamed;

/** The data of a request, or why there is none. */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
