/*
 * Reads, deletes and updates the calendar remarks of one book through the request builder,
 * wrapping each reply in a RequestStatus filled by paraseJson. getRemarks also turns the reply's
 * "remark" array into Remark objects holding a date and text.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.bean.Remark;
import com.ixrevo.bean.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkModel extends BaseModel {

    public RemarkModel(Context context) {
        super(context);
    }

    public RequestStatus getRemarks(long bookId) {
        String reply = mRequestBuilder.getCalendarCustomRemarks(bookId);
        RequestStatus<List<Remark>> status = new RequestStatus<>();
        status.paraseJson(reply);

        List<Remark> list = new ArrayList<>();
        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(reply);
                JSONArray array = json.optJSONArray("remark");

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Remark r = new Remark();
                        r.setDate(object.optString("date"));
                        r.setText(object.optString("text"));
                        list.add(r);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // t is set even when the request fails, so callers get a list, empty on failure or when
        // the array is missing.
        status.t = list;
       return status;
    }

    /**
     * Returns only the parsed status of the reply; no payload is read from it.
     */
    public RequestStatus deleteRemarks(long bookId, List<String> dates) {
        String reply = mRequestBuilder.deleteCalendarRemarks(bookId, dates);
        RequestStatus status = new RequestStatus();
        status.paraseJson(reply);
        return status;
    }

    /**
     * Sends the whole remark list in one request; the reply is reduced to its status.
     */
    public RequestStatus updateRemarks(long bookId, List<Remark> remarks) {
        String reply = mRequestBuilder.updateCalendarRemarks(bookId, remarks);
        RequestStatus status = new RequestStatus();
        status.paraseJson(reply);
        return status;
    }

}
