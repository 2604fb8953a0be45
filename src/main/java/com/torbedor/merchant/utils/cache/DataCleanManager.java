package com.torbedor.merchant.utils.cache;

import java.io.File;

public class DataCleanManager {

    /** Deletes the files in the directory; the directory stays. */
    public static void cleanCustomCache(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile()) f.delete();
        }
    }
}
