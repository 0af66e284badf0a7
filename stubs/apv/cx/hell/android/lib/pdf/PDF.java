/*
 * Stand-in for the APV PDF viewer's document (cx.hell.android.lib.pdf.PDF, a native renderer; not
 * served here). It opens a file and checks it is a PDF; its pages are drawn by the platform's
 * PdfRenderer where the device has one (see PDFPagesProvider). An encrypted file asks for a
 * password, which this stand-in does not take.
 */
package cx.hell.android.lib.pdf;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDF {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private final File file;
    private boolean valid;
    private boolean invalidPassword;
    private int pageCount;

    /** Opens the file; box is the page box to show (the stand-in shows the whole page). */
    public PDF(File file, int box, String password) {
        this.file = file;
        try {
            byte[] bytes = read(file);
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            if (text.startsWith("%PDF-")) {
                if (text.contains("/Encrypt") && password == null) {
                    invalidPassword = true;
                } else {
                    Matcher matcher = PAGE.matcher(text);
                    while (matcher.find()) {
                        pageCount++;
                    }
                    valid = pageCount > 0;
                }
            }
        } catch (IOException e) {
            valid = false;
        }
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int n = in.read(bytes, offset, bytes.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return bytes;
        } finally {
            in.close();
        }
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isInvalidPassword() {
        return invalidPassword;
    }

    public int getPageCount() {
        return pageCount;
    }

    public File getFile() {
        return file;
    }

    /** A descriptor of the file for the platform's renderer. */
    public ParcelFileDescriptor openDescriptor() throws IOException {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Lets the document go (the stand-in holds no native memory). */
    public void freeMemory() {
        valid = false;
    }
}
