/*
 * Parses the err_code and err_msg of a JSON reply and records whether the call succeeded. The
 * generic slots t and ts are there for a single item or a list.
 */
package com.ixrevo.bean;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 对应网络交互返回的参数
 */
public class RequestStatus<T>{

    /**
     * -10001 stays in place whenever parsing never assigns a code, for example on empty input.
     */
    public int err_code = -10001;
    public String err_msg;
    public boolean isSuccess;
    public String result;
    public T t;
    public List<T> ts;//列表数据

    /**
     * Only 0 counts as success here; the method sets isSuccess and returns the same value.
     */
    public boolean isSuccess(int err_code){

        if (err_code == 0){
            isSuccess = true;
            return true;
        }else{
            isSuccess = false;
            return false;
        }
    }

    public void paraseJson(String result){
        this.result = result;
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or non-numeric err_code makes Integer.valueOf throw. The empty catch
                // swallows that exception, leaving err_code, err_msg and isSuccess as they were.
                err_code = Integer.valueOf(jsonObject.optString("err_code"));
                err_msg = jsonObject.optString("err_msg");
                isSuccess(err_code);
            }catch (Exception e){

            }
        }
    }

    public boolean isSuccess(String result) {
        paraseJson(result);
        // This check also accepts 200. A reply with code 200 therefore returns true here, while
        // paraseJson has set isSuccess to false.
        return err_code == 0 || 200 == err_code;
    }
}

/*
{
    "err_code": 10006,
    "err_msg": "你的帐号在别处登陆，如非本人操作，请及时修改密码"
}

{
    "err_code": 10005,
    "err_msg": "没有权限调用该接口"
}*/
