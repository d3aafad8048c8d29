package com.u3d.pathpursuit.unityAndroid.utils;

import java.io.File;

public class DeleteUtil {

    /**
     * 判断文件是否存在: false for a null or empty path.
     */
    public static boolean FileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
