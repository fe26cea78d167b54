package com.landenix.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives.
 */
public class ZipUtil {

    /**
     * Writes the files into a new zip archive, replacing the target. Files go in by their names;
     * a folder goes in with its content under its name. Missing files are skipped.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            if (files != null) {
                for (File f : files) {
                    if (f != null && f.exists() && !f.equals(zipFile)) {
                        add(zos, f, f.getName());
                    }
                }
            }
        } finally {
            zos.close();
        }
    }

    private static void add(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            if (children != null) {
                for (File child : children) {
                    add(zos, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                zos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
    }
}
