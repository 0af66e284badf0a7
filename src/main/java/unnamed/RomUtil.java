package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;

/** Reads system properties (such as a maker's ROM version) to tell the ROM. */
public final class RomUtil {
    private static final RomUtil INSTANCE = new RomUtil();

    private RomUtil() {
    }

    public static RomUtil getInstance() {
        return INSTANCE;
    }

    /** The system property's value, or def when it is not set; IOException when it can't be read. */
    public String getProperty(String key, String def) throws IOException {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null || value.isEmpty() ? def : value;
        } catch (ReflectiveOperationException e) {
            throw new IOException("system properties can't be read", e);
        }
    }
}
