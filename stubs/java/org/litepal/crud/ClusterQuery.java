// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): a query built with where/order/limit/offset
// and run with find(Class), which reads the rows of the class's table into new objects.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.util.ModelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike LitePal's ClusterQuery, this stub has no select, count or aggregate methods (such as sum
 * or max), so every query here reads whole rows into objects.
 */
public class ClusterQuery {

    String[] conditions;
    String orderBy;
    Integer limit;
    Integer offset;

    ClusterQuery() {
    }

    /** conditions[0] is the where clause, the rest its ? arguments. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        ModelInfo info = ModelInfo.of(modelClass);
        SQLiteDatabase db = DataSupport.open(info);
        DataSupport.Where w = DataSupport.Where.of(info, conditions);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ModelInfo.quote(info.tableName));
        if (w.clause != null) {
            sql.append(" WHERE ").append(w.clause);
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(info.quoteReservedColumns(orderBy));
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit.intValue());
            if (offset != null) {
                sql.append(" OFFSET ").append(offset.intValue());
            }
        } else if (offset != null) {
            sql.append(" LIMIT -1 OFFSET ").append(offset.intValue());
        }
        List<T> result = new ArrayList<>();
        Cursor c = db.rawQuery(sql.toString(), w.args);
        try {
            long[] rowId = new long[1];
            while (c.moveToNext()) {
                Object bean = info.fromCursor(c, rowId);
                DataSupport.setBaseObjId(bean, rowId[0]);
                result.add(modelClass.cast(bean));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
