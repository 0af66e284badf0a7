package unnamed;

/** Told when a count-down reaches zero (the same as CountdownFinishListener). */
public interface OnCountdownFinishListener extends CountdownFinishListener {
}
