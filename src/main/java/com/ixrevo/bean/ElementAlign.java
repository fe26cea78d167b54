/*
 * Provides a fixed list of three text alignments, left, center and right, each pairing an align
 * string with normal and selected drawable ids and a Chinese display label. The list is built once
 * in a static initializer when the class is first used.
 */
package com.ixrevo.bean;

import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;

public class ElementAlign {
  public static final String Left_Align  = "left";
  public static final String Center_Align  = "center";
  public static final String Right_Align  = "right";
  static List<ElementAlign> aligns;

  static {
    aligns = new ArrayList<>();
    aligns.add(new ElementAlign(Left_Align,
        R.drawable.tabar_cell_align_left_normal,
        R.drawable.tabar_cell_align_left_selected,
        "左对齐"));
    aligns.add(new ElementAlign(Center_Align,
        R.drawable.tabar_cell_align_center_normal,
        R.drawable.tabar_cell_align_center_selected,
        "居中对齐"));
    aligns.add(new ElementAlign(Right_Align,
        R.drawable.tabar_cell_align_right_normal,
        R.drawable.tabar_cell_align_right_selected,
        "右对齐"));
  }


  //"center" "left or right"

  public ElementAlign(String align, int normal, int selected, String align_name) {
    this.align = align;
    this.normal = normal;
    this.selected = selected;
    this.align_name = align_name;
  }

  public String align;
  public int normal;
  public int selected;
  public String align_name;


  /**
   * Returns the shared list itself, not a copy, so adding or removing entries through it changes
   * what every later caller sees.
   */
  public static List<ElementAlign> getAligns() {
    return aligns;
  }
}
