package unnamed;

/** Asks for a screen's data again from its error view (the same as IntroduceView). */
public interface DataErrorClickListener extends IntroduceView {
}
