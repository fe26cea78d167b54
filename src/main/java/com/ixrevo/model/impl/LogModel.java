/*
 * Reads and clears log records kept in the local LitePal database; getLogDetails returns only the
 * LogDetail rows whose url column equals the given value.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.bean.LogDetail;
import com.ixrevo.bean.LogURL;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LogModel extends BaseModel {

    public LogModel(Context context) {
        super(context);
    }

    public void clearLogDetails() {
        DataSupport.deleteAll(LogDetail.class);
    }

    public void clearLogUrls() {
        DataSupport.deleteAll(LogURL.class);
    }

    public List<LogDetail> getLogDetails(String url) {
        return DataSupport.where("url = ?", url).find(LogDetail.class);
    }

    public List<LogURL> getLogUrls() {
        return DataSupport.findAll(LogURL.class);
    }

}
