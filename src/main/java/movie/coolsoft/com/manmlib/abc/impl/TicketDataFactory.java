/*
 * Loads channel configuration from a DES-encrypted private file into a static map of TicketData
 * keyed by channel id. The file is read whole, decrypted, and parsed line by line: "#" lines and
 * ">version:" lines are skipped, a line starting with ">" names a new entry as kind_id_value, and
 * the lines after it are joined as that entry's content. Entries of kind "order" are kept as key
 * strings that saveCancelChannels() writes to the cancel-channel table, and every other entry is
 * applied to the TicketData for its id. init() keeps the application context so that reload() can
 * run load() again.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.db.CancelChannelUtils;
import movie.coolsoft.com.manmlib.models.CancelChannelInfo;
import movie.coolsoft.com.manmlib.utils.DataUtils;

public class TicketDataFactory {
    /**
     * The parsed form of an entry name such as "url_2_pay": kind "url", id 2, value "pay".
     */
    public static class Key {
        public int id;
        public String kind;
        public String value;
    }

    private static HashMap<Integer, TicketData> ticketMap = new HashMap<Integer, TicketData>();
    private static Context appContext;

    /** Keeps the context the ticket data is read with. */
    public static void init(Context context) {
        // Keeping the application context ties the stored reference to the application rather than
        // to a single Activity.
        appContext = context.getApplicationContext();
    }

    /** Reads the ticket data again, after an update has replaced its file. */
    public static void reload() {
        if (appContext != null) {
            load(appContext);
        }
    }

    /**
     * Behaves the same as getTicketData(), including the special handling of id 101.
     */
    public static TicketData create(int id) {
        return getTicketData(id);
    }

    private static ArrayList<String> orderKeys = new ArrayList<String>();

    /**
     * Returns null on any failure, such as a missing file or bad ciphertext. load() then throws at
     * readLine and catches it, leaving the map empty.
     */
    private static BufferedReader openDecryptedReader(Context context) {
        BufferedReader reader = null;
        try {
            InputStream inStream = context.openFileInput("");
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The whole file is buffered because desDecrypt() takes one complete byte array.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
            byte[] data = outStream.toByteArray();
            byte[] desKey = DataUtils.getDesKey().getBytes();
            byte[] decryptedBuffer = DataUtils.desDecrypt(data, desKey);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(decryptedBuffer);
            reader = new BufferedReader(new InputStreamReader(byteInput, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reader;
    }

    public static void load(Context context) {
        // The map is cleared first, so a failed load leaves it empty instead of mixing old and new
        // entries.
        ticketMap.clear();
        try {
            BufferedReader reader = openDecryptedReader(context);
            StringBuilder builder = new StringBuilder();
            String line;
            String currentKey = null;
            // The lines ">url_2_pay", "ab", "cd" and ">url_2_lock", "x" give url_2_pay = "abcd"
            // and url_2_lock = "x". readLine() strips line breaks, so content lines are joined
            // with nothing between them.
            while ((line = reader.readLine()) != null) {
                if (!isSkippableLine(line)) {
                    if (line.startsWith(">")) {
                        String key = line.substring(1);
                        if (currentKey != null) {
                            String value = builder.toString();
                            putEntry(currentKey, value);
                            builder = new StringBuilder();
                        }
                        currentKey = key;
                    } else {
                        builder.append(line);
                    }
                }
            }
            // The last entry has no following key line to flush it, so it is stored here after the
            // loop.
            putEntry(currentKey, builder.toString());
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment lines and version headers are skipped whether or not the number after the colon
     * parses.
     */
    private static boolean isSkippableLine(String line) {
        if (line.startsWith("#")) {
            return true;
        }
        if (!line.startsWith(">version:")) {
            return false;
        }

        String[] array = line.split(":");
        try {
            Integer.parseInt(array[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null unless the name has exactly three "_" parts, so a value containing "_" is
     * rejected.
     */
    private static Key parseKey(String keyStr) {
        Key key = null;
        String[] array = keyStr.split("_");
        if (array.length == 3) {
            try {
                key = new Key();
                // kind and value are set before the id is parsed, so a non-numeric id still
                // returns a Key, with id 0.
                key.kind = array[0];
                key.value = array[2];
                key.id = Integer.parseInt(array[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * A null Key from parseKey() throws here, and load() catches it, which stops reading the rest
     * of the file.
     */
    private static void putEntry(String keyStr, String content) {
        Key key = parseKey(keyStr);
        if (key.kind.equals("order")) {
            orderKeys.add(key.kind + "_" + key.id + "_" + key.value);
        } else {
            // The first entry for an id creates its TicketData, and later entries for the same id
            // are applied to that same object.
            if (!ticketMap.containsKey(key.id)) {
                TicketData ticket = new TicketData(key.id);
                ticketMap.put(key.id, ticket);
            }
            TicketData ticket = ticketMap.get(key.id);
            TicketData.applyEntry(ticket, key, content);
        }
    }

    public static TicketData getTicketData(int id) {
        TicketData ticketData;
        // 101 复用 9 的配置
        if (id == 101) {
            ticketData = ticketMap.get(9);
            // The object returned is the same instance stored under 9, and its typeId is changed
            // to 101, so a later getTicketData(9) also sees 101. Unknown ids return null.
            if (ticketData != null && ticketData.typeId == 9) {
                ticketData.typeId = id;
            }
            return ticketData;
        }
        ticketData = ticketMap.get(id);
        return ticketData;
    }

    /**
     * Each collected order key is inserted with cancelTag 0, or has an existing row's tag reset to
     * 0.
     */
    public static void saveCancelChannels() {
        for (int i = 0; i < orderKeys.size(); i++) {
            String key = orderKeys.get(i);
            CancelChannelInfo info = CancelChannelUtils.queryCancelChannel(key);
            if (info == null) {
                info = new CancelChannelInfo();
                info.cancelChannelId = key;
                info.cancelTag = 0;
                CancelChannelUtils.insertCancelChannel(info);
            } else {
                info.cancelTag = 0;
                CancelChannelUtils.updateCancelChannelTag(info);
            }
        }
    }
}
