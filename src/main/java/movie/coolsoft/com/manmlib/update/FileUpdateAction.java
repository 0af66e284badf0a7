package movie.coolsoft.com.manmlib.update;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;
import movie.coolsoft.com.manmlib.models.UpdateItem;
import movie.coolsoft.com.manmlib.net.HttpEngine;
import movie.coolsoft.com.manmlib.utils.DataUtils;
import movie.coolsoft.com.manmlib.utils.FileUtil;

import org.apache.http.client.HttpClient;

public class FileUpdateAction {
    private HttpClient httpClient = null;
    private Context mContext;

    public FileUpdateAction(Context context) {
        this.mContext = context;
    }

    public void startFileUpdate(ArrayList<UpdateItem> list) {
        new FileDownloadTask().execute(new ArrayList[] { list });
    }

    class FileDownloadTask extends AsyncTask<ArrayList<UpdateItem>, Integer, Integer> {
        FileDownloadTask() {
        }

        protected Integer doInBackground(ArrayList<UpdateItem>[] lists) {
            ArrayList<UpdateItem> items = lists[0];
            for (UpdateItem item : items) {
                try {
                    String tempName = "temp_" + item.fileName;
                    File tempFile = FileUpdateAction.this.mContext.getFileStreamPath(tempName);
                    if (tempFile.exists())
                        tempFile.delete();
                    tempFile.createNewFile();
                    FileOutputStream stream = new FileOutputStream(tempFile);
                    int downloaded;
                    try {
                        FileUpdateAction.this.httpClient = HttpEngine.createHttpClient(HttpEngine.buildParams(FileUpdateAction.this.mContext));
                        downloaded = HttpEngine.download(FileUpdateAction.this.httpClient, item.url, stream, 0L, null);
                    } finally {
                        stream.close();
                    }
                    if ((downloaded > 0) && (DataUtils.fileMd5(tempFile.getAbsolutePath()).equals(item.md5.toLowerCase()))) {
                        File targetFile = FileUpdateAction.this.mContext.getFileStreamPath(item.fileName);
                        tempFile.renameTo(targetFile);
                        FileUtil.saveUpdateTime(FileUpdateAction.this.mContext, item.fileName, System.currentTimeMillis());
                        TicketDataFactory.init(FileUpdateAction.this.mContext);
                        TicketDataFactory.reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
