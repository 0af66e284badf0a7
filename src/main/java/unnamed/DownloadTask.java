package unnamed;

import android.text.TextUtils;

import java.io.File;

/** A file to download: its URL, and the folder and name it is saved under. */
public class DownloadTask {
    private String url;
    private String fileName;
    private String saveDir;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getSaveDir() { return saveDir; }
    public void setSaveDir(String saveDir) { this.saveDir = saveDir; }

    /** The folder (the same as setSaveDir). */
    public void setFilePath(String dir) { this.saveDir = dir; }

    public String getFilePath() { return saveDir; }

    /** Whether URL, folder and name are all given. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(saveDir);
    }

    public File getFile() {
        return new File(saveDir, fileName);
    }
}
