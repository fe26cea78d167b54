// Stand-in for AndroidFilePicker (me.rosuh.filepicker), under the name the app tests against: the audio file type
// given by a file bean's d().
package me.rosuh.filepicker.e;

import me.rosuh.filepicker.filetype.AudioFileType;

public class a_2 extends AudioFileType {
}
