package unnamed;

/** Told when a count-down reaches zero. */
public interface CountdownFinishListener {
    void countdownFinishListener();
}
