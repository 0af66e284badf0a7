package app.seeding.core.util;

/**
 * The message of the server config that asks for the permission guide; the screens show the guide
 * once for each message. Until a config has come, the first one stands.
 */
public class ShowBigWindowConfig {
    private static final ShowBigWindowConfig INSTANCE = new ShowBigWindowConfig();
    static final String FIRST = "first";

    public static ShowBigWindowConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigMessage() {
        String message = SettingsStore.getInstance().getString("big_window_config");
        return message.isEmpty() ? FIRST : message;
    }

    public String getCurrentKey() {
        return getConfigMessage();
    }

    public void setConfigMessage(String message) {
        SettingsStore.getInstance().putString("big_window_config", message);
    }
}
