package app.seeding.core.config;

/** The module's version, sent with the config requests. */
public class AppInfo {
    public static final int version = 1;
}
