/*
 * Decides off the UI thread whether an earlier download can be reused. An existing file counts as
 * complete only if a HEAD request answers 200 with a Content-Length equal to the file's size. The
 * result goes to the handler through send(), the bundle format ApkDownloadThread also uses.
 */
package com.common.vpn.ui.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether saveDir/apkName is already the whole file at url: "num" 1 yes, 0 no.
 */
public class ApkCheckThread extends Thread {

    private final Handler handler;
    private final File file;
    private final String url;

    public ApkCheckThread(Handler handler, String saveDir, String apkName, String url) {
        this.handler = handler;
        this.file = new File(saveDir, apkName);
        this.url = url;
    }

    @Override
    public void run() {
        byte num = 0;
        if (file.exists()) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // getContentLength() is -1 when the length is unknown or beyond int range, which
                // never equals a file length, so such replies count as not downloaded.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
                        && conn.getContentLength() == file.length()) {
                    num = 1;
                }
                conn.disconnect();
            } catch (IOException e) {
                // unknown remote size: download again
            }
        }
        send(handler, num, 0);
    }

    static void send(Handler handler, byte num, int progress) {
        Bundle bundle = new Bundle();
        bundle.putByte("num", num);
        bundle.putInt("progress", progress);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
