/*
 * Started service that downloads one file per start request on its own background thread. It then
 * posts a toast with the saved path, or a failure message, to the main thread and stops that start
 * id. download() streams the HTTP body straight into the target file and returns null on a non-200
 * reply or any IOException. Because it returns START_NOT_STICKY, the system does not restart the
 * service with a null intent after killing it.
 */
package com.valredor.yundimember.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valredor.yundimember.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's file (extra "apkDownloadUrl") into the app's folder on the external
 * storage, under the URL's file name, then says where it is or that it failed.
 */
public class DownloadService extends Service {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("apkDownloadUrl");
        if (TextUtils.isEmpty(url)) {
            // An intent with no URL stops this start id at once, without starting a thread.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DownloadService.this, file == null ? "新版本下载失败"
                                : "新版本已下载到" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        // stopSelf(startId) stops the service only when this is the most recent
                        // start id, so overlapping downloads each keep it alive.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        File dir = new File(Constants.SD_PATH + "yundimember");
        // The file name is the URL's last path segment: a URL ending in /files/app-2.apk is saved
        // as yundimember/app-2.apk under SD_PATH.
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is not checked; a folder that could not be created surfaces
            // later as an IOException from FileOutputStream.
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any final status other than 200 returns null before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            // Deletes a partly written file so a failed download leaves nothing behind; the result
            // of delete is ignored.
            file.delete();
            return null;
        } finally {
            // The connection is released on success, on a non-200 status and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
