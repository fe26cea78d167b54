/*
 * Public error code, error message and long space_id, with no methods.
 */
package com.ixrevo.bean;

public class CreatSpaceBean {

  public int err_code;
  public String err_msg;
  public long space_id;

}
