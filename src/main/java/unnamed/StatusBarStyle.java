package unnamed;

/** How the status bar looks over a screen: the system's, or coloured like the title bar. */
public enum StatusBarStyle {
    DEFAULT, COLORED
}
