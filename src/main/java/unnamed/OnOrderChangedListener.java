package unnamed;

/** Told the field and direction a list is now sorted by. */
public interface OnOrderChangedListener {
    void onOrderChanged(String field, String order);
}
