package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes the frames of a GIF (87a/89a) for the player's GIF view: read() parses the file, then
 * getNextFrame() draws the current frame over what the previous one left (by its disposal method)
 * and advance() moves on, back to the first after the last; getNextDelay() is the current frame's
 * time in milliseconds.
 */
public class GifFrameDecoder {
    static final int MIN_DELAY = 20;

    private int width;
    private int height;
    private int[] globalTable;
    private int background;
    private final List<Frame> frames = new ArrayList<Frame>();
    private int index = -1;
    private int[] canvas;
    private int[] saved;
    private int lastDrawn = -1;

    /** One image of the file: its place, colours, pixels (colour indices) and timing. */
    static final class Frame {
        int left;
        int top;
        int width;
        int height;
        int[] table;
        boolean interlaced;
        int transparent = -1;
        int disposal;
        int delay;
        byte[] pixels;
    }

    /** Parses the GIF; a file that is no GIF leaves no frames. */
    public void read(byte[] data) {
        frames.clear();
        index = -1;
        lastDrawn = -1;
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        int p = 6;
        width = u16(data, p);
        height = u16(data, p + 2);
        int packed = data[p + 4] & 0xff;
        int backgroundIndex = data[p + 5] & 0xff;
        p += 7;
        if ((packed & 0x80) != 0) {
            int size = 2 << (packed & 7);
            globalTable = colorTable(data, p, size);
            p += size * 3;
            background = backgroundIndex < globalTable.length ? globalTable[backgroundIndex] : 0;
        }
        int transparent = -1;
        int disposal = 0;
        int delay = 0;
        while (p < data.length) {
            int block = data[p++] & 0xff;
            if (block == 0x21 && p < data.length) {
                int label = data[p++] & 0xff;
                if (label == 0xF9 && p + 5 < data.length) {
                    int flags = data[p + 1] & 0xff;
                    disposal = (flags >> 2) & 7;
                    delay = u16(data, p + 2) * 10;
                    transparent = (flags & 1) != 0 ? data[p + 4] & 0xff : -1;
                }
                p = skipBlocks(data, p);
            } else if (block == 0x2C && p + 9 <= data.length) {
                Frame frame = new Frame();
                frame.left = u16(data, p);
                frame.top = u16(data, p + 2);
                frame.width = u16(data, p + 4);
                frame.height = u16(data, p + 6);
                int flags = data[p + 8] & 0xff;
                frame.interlaced = (flags & 0x40) != 0;
                p += 9;
                if ((flags & 0x80) != 0) {
                    int size = 2 << (flags & 7);
                    frame.table = colorTable(data, p, size);
                    p += size * 3;
                } else {
                    frame.table = globalTable;
                }
                if (p >= data.length) {
                    break;
                }
                int minCodeSize = data[p++] & 0xff;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                while (p < data.length) {
                    int size = data[p++] & 0xff;
                    if (size == 0) {
                        break;
                    }
                    stream.write(data, p, Math.min(size, data.length - p));
                    p += size;
                }
                frame.transparent = transparent;
                frame.disposal = disposal;
                frame.delay = Math.max(delay, MIN_DELAY);
                frame.pixels = lzw(stream.toByteArray(), minCodeSize, frame.width * frame.height);
                if (frame.table != null) {
                    frames.add(frame);
                }
                transparent = -1;
                disposal = 0;
                delay = 0;
            } else {
                break;
            }
        }
        canvas = new int[Math.max(1, width * height)];
    }

    static int u16(byte[] data, int p) {
        return (data[p] & 0xff) | ((data[p + 1] & 0xff) << 8);
    }

    static int[] colorTable(byte[] data, int p, int size) {
        int[] table = new int[256];
        for (int i = 0; i < size && p + i * 3 + 2 < data.length; i++) {
            table[i] = 0xff000000 | ((data[p + i * 3] & 0xff) << 16) | ((data[p + i * 3 + 1] & 0xff) << 8)
                    | (data[p + i * 3 + 2] & 0xff);
        }
        return table;
    }

    static int skipBlocks(byte[] data, int p) {
        while (p < data.length) {
            int size = data[p++] & 0xff;
            if (size == 0) {
                break;
            }
            p += size;
        }
        return p;
    }

    /** The colour indices of the image's LZW code stream (missing ones stay 0). */
    static byte[] lzw(byte[] codes, int minCodeSize, int count) {
        byte[] out = new byte[count];
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int written = 0;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int pos = 0;
        while (written < count) {
            while (bits < codeSize) {
                if (pos >= codes.length) {
                    return out;
                }
                datum |= (codes[pos++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (old == -1) {
                out[written++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in = code;
            int top = 0;
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code > clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = in;
            while (top > 0 && written < count) {
                out[written++] = stack[--top];
            }
        }
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** The next frame becomes the current one (after the last, the first). */
    public void advance() {
        if (!frames.isEmpty()) {
            index = (index + 1) % frames.size();
        }
    }

    public int getCurrentFrameIndex() {
        return index;
    }

    /** The current frame's time in milliseconds (0 with no frame). */
    public int getNextDelay() {
        return index < 0 || frames.isEmpty() ? 0 : frames.get(index).delay;
    }

    /** The picture with the current frame drawn (null with no frame). */
    public Bitmap getNextFrame() {
        if (frames.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        if (index < 0) {
            index = 0;
        }
        if (index == 0 || lastDrawn < 0) {
            Arrays.fill(canvas, 0);
        } else if (lastDrawn >= 0 && lastDrawn != index) {
            dispose(frames.get(lastDrawn));
        }
        Frame frame = frames.get(index);
        if (frame.disposal == 3) {
            saved = canvas.clone();
        }
        draw(frame);
        lastDrawn = index;
        return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
    }

    private void dispose(Frame frame) {
        if (frame.disposal == 2) {
            for (int y = frame.top; y < Math.min(height, frame.top + frame.height); y++) {
                for (int x = frame.left; x < Math.min(width, frame.left + frame.width); x++) {
                    canvas[y * width + x] = frame.transparent >= 0 ? 0 : background;
                }
            }
        } else if (frame.disposal == 3 && saved != null) {
            canvas = saved;
            saved = null;
        }
    }

    private void draw(Frame frame) {
        int pass = 0;
        int step = frame.interlaced ? 8 : 1;
        int row = 0;
        for (int line = 0; line < frame.height; line++) {
            int y = line;
            if (frame.interlaced) {
                while (row >= frame.height && pass < 3) {
                    pass++;
                    row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                y = row;
                row += step;
            }
            int dy = frame.top + y;
            if (dy < 0 || dy >= height) {
                continue;
            }
            for (int x = 0; x < frame.width; x++) {
                int dx = frame.left + x;
                int i = line * frame.width + x;
                if (dx >= width || i >= frame.pixels.length) {
                    continue;
                }
                int color = frame.pixels[i] & 0xff;
                if (color != frame.transparent) {
                    canvas[dy * width + dx] = frame.table[color];
                }
            }
        }
    }
}
