package com.yolanda.health.qnblesdk.util;

import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static boolean sdkFileExists(Context context) {
        return canReadFile(new File(getSdkFilePath(context)));
    }

    /**
     * Replaces any previous content at the fixed path returned by getSdkFilePath.
     */
    public static boolean saveSdkData(Context context, String data) {
        return writeToFile(data, getSdkFilePath(context));
    }

    public static boolean canReadFile(File file) {
        return file.exists() && file.canRead();
    }
    /**
     * 是否是assets目录下文件路径
     */
    public static boolean isAssetPath(String filePath) {
        return filePath != null && filePath.startsWith("file:///android_asset/");
    }

    //直接写入到指定文件路径
    public static boolean writeToFile(String data, String filePath) {
        File file = new File(filePath);
        boolean success = true;
        try {
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(data.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("写数据到指定的文件异常:" + e.getLocalizedMessage());
            success = false;
        }
        return success;
    }

    public static String getSdkFilePath(Context appContext) {
        // The files directory is converted to its path string, giving a file named sdk.txt inside
        // a qnSDK subdirectory there.
        String path = appContext.getFilesDir() + "/qnSDK/sdk.txt";
        return path;
    }

    /**
     * 读文件数据
     */
    public static String readFile(File file) {
        String data = null;
        try {
            if (file.exists() && file.canRead()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    text.append(line);
                }
                bufferedReader.close();
                data = text.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取指定地址的文件数据异常:" + e.getLocalizedMessage());
        }
        return data;
    }

    public static boolean sdkDataAvailable(Context cxt, String filePath) {
        // True when either the asset or a readable plain file exists. A path without the asset
        // prefix skips the asset check.
        return assetExists(cxt, filePath) || canReadFile(new File(filePath));
    }

    public static boolean assetExists(Context context, String filePath) {
        boolean ok = false;
        if (isAssetPath(filePath)) {
            String[] ay = filePath.split("/");
            String fn = ay[ay.length - 1];
            try {
                InputStream fis = context.getAssets().open(fn);
                if (fis != null) {
                    fis.close();
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Joins lines with no separator, like readFile, and returns null on any error.
     */
    public static String readAsset(Context context, String fileName) {
        String data = null;
        try {
            InputStream fIn = context.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            isr.close();
            data = text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取assets目录下文件数据异常:" + e.getLocalizedMessage());
        }
        return data;
    }
    /**
     * 读数据
     */
    public static String readContent(Context context, String filePath) {
        String data = null;
        try {
            if (isAssetPath(filePath)) {
                // Strips only the prefix and keeps any subdirectories in the asset name.
                String fileName = filePath.replace("file:///android_asset/", "");
                data = readAsset(context, fileName);
            } else {
                data = readFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("同步读取文件数据异常：" + e.getLocalizedMessage());
        }
        return data;
    }
}
