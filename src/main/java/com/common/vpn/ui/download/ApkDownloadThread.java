/*
 * Streams url into saveDir/apkName on its own thread and reports to the handler through
 * ApkCheckThread.send: one start message, one message per percent change, then done or failed. Any
 * IOException, including a non-200 reply, becomes a single failure message. A failed run leaves
 * whatever bytes were already written in the file.
 */
package com.common.vpn.ui.download;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to saveDir/apkName: "num" 1 with "progress" 0..100 as it changes, 2 when done,
 * 3 on failure.
 */
public class ApkDownloadThread extends Thread {

    private final Handler handler;
    private final File file;
    private final String url;

    public ApkDownloadThread(Handler handler, String saveDir, String apkName, String url) {
        this.handler = handler;
        this.file = new File(saveDir, apkName);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length; progress then stays at 0 until the done
            // message.
            long total = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                ApkCheckThread.send(handler, (byte) 1, shown);
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done * 100 is computed in long so large files don't overflow; for example,
                    // 16384 of 1,000,000 bytes gives 1.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Sending only on a change caps progress messages at about one per percent.
                    if (progress != shown) {
                        shown = progress;
                        ApkCheckThread.send(handler, (byte) 1, shown);
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            ApkCheckThread.send(handler, (byte) 2, 100);
        } catch (IOException e) {
            ApkCheckThread.send(handler, (byte) 3, 0);
        }
    }
}
