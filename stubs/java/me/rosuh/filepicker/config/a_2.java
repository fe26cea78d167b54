// Stand-in for AndroidFilePicker (me.rosuh.filepicker) file filter, under the name the app extends: given the
// beans of a folder, returns those to show.
package me.rosuh.filepicker.config;

import java.util.ArrayList;

import me.rosuh.filepicker.d.c_2;

public abstract class a_2 {
    public abstract ArrayList<c_2> a(ArrayList<c_2> listData);
}
