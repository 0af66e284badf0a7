/*
 * Stand-in for the PDF viewer library's document (cx.hell.android.lib.pdf.PDF, a wrapper of a
 * native renderer that no registry serves). It reads the file's structure — whether it is a PDF,
 * whether it is encrypted, how many pages it has — and draws each page as a plain white sheet
 * with its number; the renderer itself is not rebuilt.
 */
package cx.hell.android.lib.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDF {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private boolean valid;
    private boolean invalidPassword;
    private int pageCount;

    /** box: the page box used for the size; password: for an encrypted file (none opens here). */
    public PDF(File file, int box, String password) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                return;
            }
            if (text.contains("/Encrypt")) {
                invalidPassword = true;
                return;
            }
            Matcher pages = PAGE.matcher(text);
            while (pages.find()) {
                pageCount++;
            }
            valid = pageCount > 0;
        } catch (IOException e) {
            valid = false;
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

    /** The page (from 0) as a white A4 sheet of the width, with its number. */
    public Bitmap renderPage(int page, int width) {
        int height = Math.max(1, width * 297 / 210);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(width / 12f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((page + 1) + " / " + pageCount, width / 2f, height / 2f, paint);
        return bitmap;
    }

    public void freeMemory() {
        valid = false;
    }
}
