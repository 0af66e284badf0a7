package unnamed;

import java.lang.reflect.Method;

/** Reads system properties (such as a maker's ROM version) to tell the ROM. */
public final class RomUtil {
    private static final RomUtil INSTANCE = new RomUtil();

    private RomUtil() {
    }

    public static RomUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the system property is set (non-empty); its value when read that way is in getValue. */
    public boolean getProperty(String key, String def) {
        String value = getValue(key, def);
        return value != null && !value.isEmpty();
    }

    public String getValue(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException e) {
            return def;
        }
    }
}
