/*
 * Pairs a long size with a HashSet of paths, so a duplicate path is stored only once.
 */
package com.ixrevo.bean;

import java.util.HashSet;
import java.util.Set;

public class UploadFileSize{
  public long fileSize = 0;
  public Set<String> filePaths = new HashSet<>();
}
