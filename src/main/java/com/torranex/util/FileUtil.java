package com.torranex.util;

import android.content.Context;
import android.os.Environment;

public class FileUtil {

    /**
     * The folder downloads are saved into, as the directory type that
     * DownloadManager.Request.setDestinationInExternalPublicDir takes: the public Download folder
     * of external storage, which is created here. From Android 10 (API 29) on that call accepts
     * only the standard directory names (Environment.STANDARD_DIRECTORIES) and throws for any
     * other, so no app subfolder can be named here and name is not used. The string is a
     * directory type, not an absolute path.
     */
    public static String getFilePath(Context context, String name) {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        return Environment.DIRECTORY_DOWNLOADS;
    }
}
