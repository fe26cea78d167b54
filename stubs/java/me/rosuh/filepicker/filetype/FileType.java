// Stand-in for AndroidFilePicker (me.rosuh.filepicker): a kind of file, recognised by its name's extension.
package me.rosuh.filepicker.filetype;

public interface FileType {
    boolean verify(String fileName);
}
