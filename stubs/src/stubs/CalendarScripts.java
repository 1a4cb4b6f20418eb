/*
 * Part of the stand-in portal (see Portal.java): the calendar scripts. Data under "calendar": the
 * class names by "classid-divisionid", the first month of the academic year, and the events, each
 * for the classes it lists. An event's date is stored as a number of days from today ("offset"), so
 * the events stay around today on any day; the academic year is the twelve months from "firstmonth"
 * of this year, or of the last one before that month.
 */
package stubs;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CalendarScripts {
    static void register(Portal p) {
        p.register("checkcalendarclassdate.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : events(p, q)) {
                if (!date(e).toString().equals(q.get("date"))) continue;
                list.put(new JSONObject().put("name", e.getString("name")).put("type", e.getString("type"))
                        .put("category", e.getJSONArray("classes").length() > 1 ? "Multiple Class" : "Class")
                        .put("eventid", e.getString("id")));
            }
            return new JSONObject().put("Eventlist1", list);
        });
        p.register("checkcalendarclass.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : events(p, q)) {
                LocalDate d = date(e);
                list.put(new JSONObject().put("date2", String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                        .put("dates", d.toString()).put("type", e.getString("type")).put("name", e.getString("name")));
            }
            return new JSONObject().put("Eventlist", list);
        });
        p.register("geteventclasses.php", q -> {
            JSONObject calendar = p.data.getJSONObject("calendar");
            JSONArray list = new JSONArray();
            JSONArray events = calendar.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (!events.getJSONObject(i).getString("id").equals(q.get("eventid"))) continue;
                JSONArray classes = events.getJSONObject(i).getJSONArray("classes");
                for (int k = 0; k < classes.length(); k++) {
                    list.put(new JSONObject().put("classname", calendar.getJSONObject("classes").getString(classes.getString(k))));
                }
            }
            return new JSONObject().put("classlist", list);
        });
        p.register("androidlistclassevents.php", q -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < 12; i++) {
                YearMonth m = yearStart(p).plusMonths(i);
                list.put(new JSONObject().put("month", m.toString())
                        .put("monthname", m.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))));
            }
            return new JSONObject().put("monthlist", list);
        });
        p.register("androidgetclasseventsmonth.php", q -> {
            YearMonth m = YearMonth.parse(q.get("month"));
            JSONArray events = new JSONArray(), days = new JSONArray(), dates = new JSONArray();
            for (JSONObject e : events(p, q)) {
                LocalDate d = date(e);
                if (!YearMonth.from(d).equals(m)) continue;
                events.put(new JSONObject().put("eventname", e.getString("name"))
                        .put("eventtype", e.getString("type").toLowerCase(Locale.ENGLISH)).put("eventdate", d.toString()));
            }
            for (int day = 1; day <= m.lengthOfMonth(); day++) {
                LocalDate d = m.atDay(day);
                days.put(new JSONObject().put("dayno", String.valueOf(day))
                        .put("weekday", d.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH))));
                dates.put(new JSONObject().put("alldates", d.toString()));
            }
            return new JSONObject().put("eventlist", events).put("daylist", days).put("datelist", dates);
        });
    }

    /** The events for the class and division of the request (stdid, divid). */
    static List<JSONObject> events(Portal p, Map<String, String> q) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray events = p.data.getJSONObject("calendar").getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONArray classes = events.getJSONObject(i).getJSONArray("classes");
            for (int k = 0; k < classes.length(); k++) {
                if (classes.getString(k).equals(q.get("stdid") + "-" + q.get("divid"))) list.add(events.getJSONObject(i));
            }
        }
        return list;
    }

    /** The first month of the academic year that holds today. */
    static YearMonth yearStart(Portal p) throws Exception {
        YearMonth now = YearMonth.now();
        YearMonth start = YearMonth.of(now.getYear(), Integer.parseInt(p.data.getJSONObject("calendar").getString("firstmonth")));
        return start.isAfter(now) ? start.minusYears(1) : start;
    }

    /** The event's date: today plus its offset in days. */
    static LocalDate date(JSONObject e) throws Exception {
        return LocalDate.now().plusDays(Integer.parseInt(e.getString("offset")));
    }
}
