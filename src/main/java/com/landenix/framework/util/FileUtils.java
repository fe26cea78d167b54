package com.landenix.framework.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File names and plain file reads, writes and copies. Text is UTF-8. Writes create missing parent
 * folders.
 */
public class FileUtils {

    /**
     * @return the last path segment of a path or URL, without any "?query" or "#fragment",
     *         e.g. "http://h/a/b.mp3?x=1" gives "b.mp3"; null for null
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = stripQuery(path);
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return i >= 0 ? p.substring(i + 1) : p;
    }

    /**
     * @return the extension of the file name without the dot, e.g. "a/b.tar.gz" gives "gz"; "" when
     *         there is none; null for null
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * @return the file name without its last extension, e.g. "/a/song.mp3" gives "song"
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String stripQuery(String path) {
        int cut = path.length();
        int q = path.indexOf('?');
        if (q >= 0) {
            cut = q;
        }
        int h = path.indexOf('#');
        if (h >= 0 && h < cut) {
            cut = h;
        }
        return path.substring(0, cut);
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Copies an asset of the app to a file, replacing the file.
     *
     * @param destPath  the file to write
     * @param assetName the asset path, e.g. "book/index.html"
     */
    public static void copyAssertToSd(Context context, String destPath, String assetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            File dest = new File(destPath);
            makeParent(dest);
            copy(in, new FileOutputStream(dest));
        } finally {
            in.close();
        }
    }

    /**
     * Copies one file to another, replacing the target.
     */
    public static void copyFile(String sourcePath, String destPath) throws IOException {
        File dest = new File(destPath);
        makeParent(dest);
        InputStream in = new FileInputStream(sourcePath);
        try {
            copy(in, new FileOutputStream(dest));
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Writes the text to the file, replacing its content. */
    public static void writeFile(String path, String content) throws IOException {
        writeFile(path, content, false);
    }

    /** Writes the text to the file, after its content when append is true. */
    public static void writeFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        makeParent(file);
        Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8);
        try {
            if (content != null) {
                w.write(content);
            }
        } finally {
            w.close();
        }
    }

    /** Writes the text to the file, replacing its content. */
    public static void write(File file, String content) throws IOException {
        writeFile(file.getAbsolutePath(), content, false);
    }

    /**
     * @return the file's text, lines joined with '\n'; null when the file does not exist
     */
    public static StringBuilder readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return sb;
    }
}
