package com.tencent.bugly.beta.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Bugly Beta's download task (Bugly is an AAR): fetches the url into the save file.
 * Status: 0 new, 1 done, 2 running, 3 stopped, 5 failed.
 */
public class DownloadTask {

    private final String downloadUrl;
    private final File saveFile;
    private final String md5;
    private volatile int status;

    public DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public void download() {
        status = 2;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1 && status == 2; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            if (status == 2) {
                status = 1;
            }
        } catch (Exception e) {
            status = 5;
        }
    }

    public void stop() {
        status = 3;
    }
}
