// Stand-in for AndroidFilePicker (me.rosuh.filepicker): tells video files by their extension.
package me.rosuh.filepicker.filetype;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VideoFileType implements FileType {

    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "mpeg", "mpg", "webm", "m4v", "ts"));

    @Override
    public boolean verify(String fileName) {
        if (fileName == null) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1
                && EXTENSIONS.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
