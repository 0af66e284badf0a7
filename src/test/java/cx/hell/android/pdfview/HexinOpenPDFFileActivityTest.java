package cx.hell.android.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HexinOpenPDFFileActivityTest {

    /** A fund report of three pages opens with the fund's name and "1/3". */
    @Test
    public void opensReportWithPageNumber() throws Exception {
        HexinOpenPDFFileActivity activity = open(true, write("report.pdf",
                "%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 >> endobj\n"
                        + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n"
                        + "4 0 obj << /Type /Page >> endobj\n%%EOF\n"));

        assertFalse(activity.isFinishing());
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.page_num)).getText().toString());
        assertTrue(textShown(activity.getWindow().getDecorView(), "某某成长混合"));
    }

    /** A file that is no PDF closes the screen with its toast. */
    @Test
    public void invalidFileCloses() throws Exception {
        HexinOpenPDFFileActivity activity = open(false, write("bad.pdf", "not a pdf"));

        assertTrue(activity.isFinishing());
        assertEquals("无效的PDF文档", ShadowToast.getTextOfLatestToast());
    }

    /** An encrypted PDF asks for its password and closes. */
    @Test
    public void encryptedFileCloses() throws Exception {
        HexinOpenPDFFileActivity activity = open(false, write("locked.pdf",
                "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\ntrailer << /Encrypt 5 0 R >>\n"));

        assertTrue(activity.isFinishing());
        assertEquals("PDF文档需要密码", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the file as the fund screens do; a screen that finishes in onCreate goes no further, as on Android. */
    private static HexinOpenPDFFileActivity open(boolean resume, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HexinOpenPDFFileActivity.class)
                .setData(Uri.fromFile(file))
                .putExtra("fundName", "某某成长混合")
                .putExtra("isNotice", false);
        org.robolectric.android.controller.ActivityController<HexinOpenPDFFileActivity> controller =
                Robolectric.buildActivity(HexinOpenPDFFileActivity.class, intent).create();
        return resume ? controller.start().postCreate(null).resume().visible().get() : controller.get();
    }

    private static File write(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private static boolean textShown(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
