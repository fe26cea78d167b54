/*
 * Generic Serializable result wrapper holding a payload t, a success flag, an int tag and default
 * messages; serializing it also needs t to be serializable.
 */
package com.ixrevo.bean;

import java.io.Serializable;

//普通基础数据Bean类
public class LoadBean<T> implements Serializable{
    public T t;
    public boolean isSucc;
    public int tag;
    public String defaultErrorMsg,defaultSuccessMsg;

    public LoadBean(){}

    /**
     * The message fields stay null with this constructor.
     */
    public LoadBean(boolean isSucc,int tag,T t){
        this.isSucc = isSucc;
        this.tag = tag;
        this.t = t;
    }
}
