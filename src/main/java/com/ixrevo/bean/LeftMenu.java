/*
 * A menu entry with a title, icon resource ids and a type; each constructor sets only some fields
 * and leaves the rest null or 0.
 */
package com.ixrevo.bean;

public class LeftMenu {
    public String title;
    public int res,res_seleced,type;

    /**
     * res_seleced and type stay 0 with this constructor.
     */
    public LeftMenu(String title,int res){
        super();
        this.title = title;
        this.res = res;
    }
    public LeftMenu(int res,int type){
        super();
        this.res = res;
        this.type = type;
    }
    public LeftMenu(int res, int res_seleced, int type){
        super();
        this.res = res;this.res_seleced=res_seleced;
        this.type = type;
    }

    public LeftMenu(){}

}
