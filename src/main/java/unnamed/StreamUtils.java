package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The bytes of a stream (the same as StreamUtil). */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return StreamUtil.readBytes(in);
    }
}
