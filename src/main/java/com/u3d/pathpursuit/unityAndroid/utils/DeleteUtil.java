package com.u3d.pathpursuit.unityAndroid.utils;

import java.io.File;

public class DeleteUtil {

    /**
     * Whether a file exists at path; false for a null or empty path.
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
