package app.seeding.core.util;

import android.app.Activity;

/** The logged-in user: the data that the login answer gave, kept in SettingsStore. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** Makes the activity the one that requests and their results run in. */
    public void attach(Activity activity) {
        ApiParams.attach(activity);
    }

    public String getUserData() {
        return SettingsStore.getInstance().getString("user_data");
    }

    /** Keeps what a login answered: the session for later requests, the mobile and user data. */
    public void login(String mobile, String sessionId, String userId, String userData) {
        SettingsStore store = SettingsStore.getInstance();
        store.putString("sessionid", sessionId);
        store.putString("user_id", userId);
        store.putString("user_mobile", mobile);
        store.putString("user_data", userData);
        ApiParams.prepareSession();
    }
}
