/*
 * A boolean flag that is false by default, paired with a content string that starts null.
 */
package com.ixrevo.bean;

public class UploadResult {
     public boolean isSuc;
     public String content;
}
