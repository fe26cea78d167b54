/*
 * Serializable public record with express_id, compnay, desc and logo strings.
 */
package com.ixrevo.bean;

import java.io.Serializable;

public class Express implements Serializable {

    public String express_id;
    public String compnay;
    public String desc;
    public String logo;

}
