// Part of the stand-in server (see AppServer): calendars: the special days (remarks) a calendar's owner puts on its dates.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class CalendarRoutes {

    private CalendarRoutes() {
    }

    static void register(AppServer s) {
        Store st = s.store;

        // ---- the calendar's own remarks, by date (yyyyMMdd), in date order
        s.on("/api/v1/book/calendar/remark/custom", r -> {
            JsonObject o = Routes.ok();
            o.add("remark", remarks(calendar(st, r)));
            return o;
        });

        // ---- the calendar's days as the preview page draws them: the owner's remarks and the default days (none here)
        s.on("/api/v1/book/attr/custom", r -> {
            JsonObject days = new JsonObject();
            days.add("custom", remarks(calendar(st, r)));
            days.add("default", new JsonArray());
            JsonObject o = Routes.ok();
            o.add("remark", days);
            return o;
        });

        // ---- a remark added or rewritten: one text a date, on a date of the calendar's year (or the next, across years)
        s.on("/api/v1/book/calendar/remark/update", r -> {
            Store.Book b = calendar(st, r);
            JsonArray list = ArticleRoutes.array(r.get("remark"));
            for (int i = 0; list != null && i < list.size(); i++) {
                JsonObject one = list.get(i).getAsJsonObject();
                String date = one.has("date") ? one.get("date").getAsString() : "";
                String text = one.has("text") ? one.get("text").getAsString().trim() : "";
                // a day of the calendar's months (start_date to end_date), or of its year (or the next) when it has none
                boolean inMonths = b.startDate.isEmpty() || date.length() == 8
                        && date.substring(0, 6).compareTo(b.startDate) >= 0 && date.substring(0, 6).compareTo(b.endDate) <= 0;
                if (!date.matches("\\d{8}") || !inMonths || (b.startDate.isEmpty() && b.year > 0 && !date.startsWith(String.valueOf(b.year))
                        && !date.startsWith(String.valueOf(b.year + 1)))) {
                    throw new AppServer.Refusal(400, "日期不在台历之内");
                }
                if (text.isEmpty()) {
                    throw new AppServer.Refusal(400, "备注不能为空");
                }
                b.remarks.put(date, text);
            }
            b.mtime = Store.now();
            return Routes.ok();
        });

        // ---- remarks removed, named by their dates
        s.on("/api/v1/book/calendar/remark/delete", r -> {
            Store.Book b = calendar(st, r);
            JsonArray dates = ArticleRoutes.array(r.get("remark"));
            for (int i = 0; dates != null && i < dates.size(); i++) {
                b.remarks.remove(dates.get(i).getAsString());
            }
            b.mtime = Store.now();
            return Routes.ok();
        });
    }

    /** The signed-in user's own book named by book_id. */
    private static Store.Book calendar(Store st, AppServer.Req r) {
        return BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
    }

    private static JsonArray remarks(Store.Book b) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : b.remarks.entrySet()) {
            JsonObject one = new JsonObject();
            one.addProperty("date", e.getKey());
            one.addProperty("text", e.getValue());
            list.add(one);
        }
        return list;
    }
}
