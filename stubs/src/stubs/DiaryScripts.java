/* Part of the stand-in portal (see Portal.java): the diary scripts. */
package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class diary, attendance, messages and suggestions, from the "diary" key of portal.json: "entries"
 * (by classid, divisionid and date), "attendance" (a row per student and day), "messages" and
 * "suggestions" (per studid). A stored date is "yyyy/M/d", "today" (the real current date) or
 * "today-N" (N days before it); replies write dates as yyyy/M/d, the form the app sends.
 */
class DiaryScripts {
    static final List<String> MONTHS = Arrays.asList("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
            "SEP", "OCT", "NOV", "DEC");

    static void register(Portal p) {
        // {id}: today's diary; {id, dt}: that day's.
        p.register("androidparentdiarylog.php", q -> {
            LocalDate day = q.containsKey("dt") ? date(q.get("dt")) : LocalDate.now();
            return diary(p, q.get("id"), day, day);
        });
        p.register("androidparentdiarylogdate.php", q -> diary(p, q.get("id"), date(q.get("dt")), date(q.get("dt1"))));

        // {id}: today's status; {id, from, to}: the rows between the dates.
        p.register("androidparentatndnc.php", q -> {
            if (!q.containsKey("from")) {
                String status = "Not entered";
                for (JSONObject r : rows(p, "attendance", LocalDate.now(), LocalDate.now())) {
                    if (r.getString("studid").equals(q.get("id"))) status = r.getString("status");
                }
                return new JSONObject().put("DailyAttendance", new JSONObject().put("status", status));
            }
            JSONArray log = new JSONArray();
            for (JSONObject r : rows(p, "attendance", date(q.get("from")), date(q.get("to")))) {
                if (r.getString("studid").equals(q.get("id"))) {
                    log.put(new JSONObject().put("date", r.getString("date")).put("status", r.getString("status")));
                }
            }
            return new JSONObject().put("AttendanceLog", log.length() > 0 ? log : new JSONObject().put("status", "Not entered"));
        });

        // The month of the academic year running today: May-Dec of its first year, Jan-Apr of the next.
        p.register("androidparentmonthlyatndnc.php", q -> {
            int month = MONTHS.indexOf(q.get("month")) + 1;
            LocalDate now = LocalDate.now();
            int first = now.getMonthValue() >= 5 ? now.getYear() : now.getYear() - 1;
            LocalDate start = LocalDate.of(month >= 5 ? first : first + 1, month, 1);
            int present = 0, absent = 0;
            for (JSONObject r : rows(p, "attendance", start, start.plusMonths(1).minusDays(1))) {
                if (!r.getString("studid").equals(q.get("id"))) continue;
                if (r.getString("status").equals("Present")) present++;
                else absent++;
            }
            int working = present + absent;
            if (working == 0) return fail("loginfail");
            return new JSONObject().put("Monthlyattendance", new JSONObject()
                    .put("totalWorkingDays", String.valueOf(working))
                    .put("presentDays", String.valueOf(present))
                    .put("absentDays", String.valueOf(absent))
                    .put("attendancePercentage", String.format(Locale.ROOT, "%.2f", present * 100.0 / working)));
        });

        p.register("androidparentnotifications.php", q -> {
            JSONArray log = new JSONArray();
            for (JSONObject r : rows(p, "messages", date(q.get("dt")), date(q.get("dt1")))) {
                if (r.getString("studid").equals(q.get("id"))) {
                    log.put(new JSONObject().put("date", r.getString("date")).put("sender", r.getString("sender"))
                            .put("message", r.getString("message")));
                }
            }
            return log.length() > 0 ? new JSONObject().put("Messagelog", log) : fail("loginfail");
        });

        p.register("androidparentsugg.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : rows(p, "suggestions", LocalDate.MIN, LocalDate.MAX)) {
                if (r.getString("studid").equals(q.get("sid"))) {
                    list.put(new JSONObject().put("date", r.getString("date")).put("category", r.getString("category"))
                            .put("message", r.getString("message")));
                }
            }
            return list.length() > 0 ? new JSONObject().put("Parentsuggestion", list) : fail("Loginfail");
        });
        p.register("suggestioninput.php", q -> {
            p.data.getJSONObject("diary").getJSONArray("suggestions").put(new JSONObject().put("studid", q.get("sid"))
                    .put("date", text(LocalDate.now())).put("category", q.get("category")).put("class", q.get("class"))
                    .put("message", q.get("sugg")));
            return new JSONObject().put("suggstatus", new JSONObject().put("status", "Success"));
        });
    }

    /** The diary of the student's class and division between the dates, or loginfail. */
    static JSONObject diary(Portal p, String id, LocalDate from, LocalDate to) throws JSONException {
        JSONObject s = student(p, id);
        JSONArray list = new JSONArray();
        for (JSONObject e : rows(p, "entries", from, to)) {
            if (e.getString("classid").equals(s.optString("classid")) && e.getString("divisionid").equals(s.optString("divisionid"))) {
                list.put(new JSONObject().put("date", e.getString("date")).put("subject", e.getString("subject"))
                        .put("message", e.getString("message")));
            }
        }
        return list.length() > 0 ? new JSONObject().put("parentdiary", list) : fail("loginfail");
    }

    static JSONObject student(Portal p, String id) throws JSONException {
        JSONArray all = p.data.getJSONArray("students");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("studid").equals(id)) return all.getJSONObject(i);
        }
        return new JSONObject();
    }

    /** Copies of the rows of a "diary" list dated from..to, oldest first, their dates written out. */
    static List<JSONObject> rows(Portal p, String list, LocalDate from, LocalDate to) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = p.data.getJSONObject("diary").getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = new JSONObject(all.getJSONObject(i).toString());
            LocalDate day = date(r.getString("date"));
            if (!day.isBefore(from) && !day.isAfter(to)) found.add(r.put("date", text(day)));
        }
        found.sort(Comparator.comparing(r -> date(r.optString("date"))));
        return found;
    }

    static LocalDate date(String s) {
        if (s.startsWith("today")) return LocalDate.now().minusDays(s.length() > 5 ? Integer.parseInt(s.substring(6)) : 0);
        String[] ymd = s.split("/");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    static String text(LocalDate d) {
        return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    static JSONObject fail(String key) throws JSONException {
        return new JSONObject().put(key, new JSONObject().put("status", "fail"));
    }
}
