// Stand-in for AndroidFilePicker (me.rosuh.filepicker) file bean, under the name the app calls: f() is-folder,
// d() the recognised file type (null when none), a() the path.
package me.rosuh.filepicker.d;

import java.io.File;

import me.rosuh.filepicker.filetype.FileType;
import me.rosuh.filepicker.filetype.ImageFileType;
import me.rosuh.filepicker.filetype.VideoFileType;

public class c_2 {

    private final File file;

    public c_2(File file) {
        this.file = file;
    }

    /** The file's path. */
    public String a() {
        return file.getAbsolutePath();
    }

    /** The type its name shows: audio, image or video; null for folders and other files. */
    public FileType d() {
        if (file.isDirectory()) {
            return null;
        }
        String name = file.getName();
        FileType[] types = {new me.rosuh.filepicker.e.a_2(), new ImageFileType(), new VideoFileType()};
        for (FileType type : types) {
            if (type.verify(name)) {
                return type;
            }
        }
        return null;
    }

    /** Whether it is a folder. */
    public boolean f() {
        return file.isDirectory();
    }
}
