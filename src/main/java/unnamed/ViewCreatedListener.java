package unnamed;

/** Told when a fragment's view exists. */
public interface ViewCreatedListener {
    void onViewCreated();
}
