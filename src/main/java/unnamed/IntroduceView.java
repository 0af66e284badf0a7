package unnamed;

/** A screen whose data can be asked for again (the retry of its error view). */
public interface IntroduceView {
    void onRequestData();
}
