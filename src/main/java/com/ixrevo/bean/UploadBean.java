/*
 * Public mutable fields grouping a copy, an id, a count, two sizes and a list of file paths that
 * starts empty.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadBean {
    public  ArticlesEntityCopy copy=null;
    public  int acticle_id=0;
    public  int count=0;
    public  float totalSize=0;
    public long uploadSize = 0;
    public List<String> filePaths = new ArrayList<>();
}
