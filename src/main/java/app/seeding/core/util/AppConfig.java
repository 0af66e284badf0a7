package app.seeding.core.util;

/** The seeding module's fixed settings. */
public class AppConfig {
    /** The name the screens show for the module. */
    public static String appName = "种草省钱";
    /** Shows the request toasts of the feed while true. */
    public static boolean isDebug = false;
    /** The key that identifies this app to the seeding API (the "ak" of every request). */
    public static final String APP_KEY = "dit_seeding";
    public static final String API_BASE = "https://api.shop.example/seeding/";
}
