package listener;

/** Replaces the VPN SDK's HTTP result listener (also callbacks.ResultListener in the sources). */
public interface ResultListener<T> {
    void onSuccess(transport.ResponseHandler handler, T data);

    void onFailure(errors.ApiError error);

    /** The same as onFailure (the sources name it both ways). */
    default void onError(errors.ApiError error) {
        onFailure(error);
    }
}
