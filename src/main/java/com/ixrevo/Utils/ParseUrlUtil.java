package com.ixrevo.Utils;

import com.landenix.framework.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class ParseUrlUtil implements Serializable
{
    private static final long serialVersionUID = -2419331782437199701L;

    public static HashMap<String, String> parser(String url)
    {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        if (StringUtils.isEmpty(url))
            return dataMap;
        String paramStr;
        String tmpUrl;
        if (url.contains("?"))
        {
            String[] urlArr = url.split("\\?", -1);
            tmpUrl = urlArr[0];
            paramStr = urlArr[1];

        }
        else
        {
            // Without "?", the whole string serves as both the URL and the parameter text.
            paramStr = url;
            tmpUrl = url;
        }
        dataMap.put("URL", tmpUrl);

        String[] paramArr = null;
        if (paramStr.contains("&"))
        {
            paramArr = paramStr.split("&");
        }
        else
        {
            paramArr = new String[1];
            paramArr[0] = paramStr;
        }
        for (String param : paramArr)
        {
            if (param.contains("="))
            {
                // "a=" splits to just ["a"], giving an empty value; in "a=b=c" only "b" is kept.
                String[] p = param.split("=");
                if (p.length == 1)
                {
                    dataMap.put(p[0], "");
                }
                else
                {
                    dataMap.put(p[0], p[1]);
                }
            }
            else
            {
                dataMap.put("errorParam", param);
            }
        }

        return dataMap;
    }

}
