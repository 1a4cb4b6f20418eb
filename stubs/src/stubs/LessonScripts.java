/* Part of the stand-in portal (see Portal.java): the lesson scripts. */
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class LessonScripts {
    // data "lessons": {classid: {"subjects": [{subid, subname, staffid, staffname, "units": [{unitid,
    // unitname, "chapters": [{chapterid, chaptername, "topics": [{topicid, topicname, status}]}]}]}],
    // "timetable": {divisionid: {"periods": [label per period], "week": [{day, "subjects": [one per
    // period]}]}}}}. Ids are unique within a class; status is 0, 0.25, 0.5 or 1, and every
    // percentage is the mean status of the topics below it, times 100.
    static final String[] LEVELS = {"subjects", "units", "chapters", "topics"};

    static void register(Portal p) {
        p.register("androidgetsublp.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject s : children(classOf(p, q.get("studid")), "subjects")) {
                list.put(new JSONObject().put("subid", s.getString("subid")).put("subname", s.getString("subname"))
                        .put("staffid", s.getString("staffid")).put("staffname", s.getString("staffname"))
                        .put("progress", percent(s)));
            }
            return new JSONObject().put("subjectlist", list);
        });
        p.register("androidgetunitlp.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : children(find(classOf(p, q.get("studid")), "subid", q.get("subid")), "units")) {
                list.put(new JSONObject().put("unitid", u.getString("unitid")).put("unitname", u.getString("unitname"))
                        .put("unitprogress", percent(u)));
            }
            return new JSONObject().put("unitlist", list);
        });
        p.register("androidgetchapterlp.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : children(find(classOf(p, q.get("studid")), "unitid", q.get("unitid")), "chapters")) {
                list.put(new JSONObject().put("chapterid", c.getString("chapterid"))
                        .put("chaptername", c.getString("chaptername")).put("chapterprogress", percent(c)));
            }
            return new JSONObject().put("chapterlist", list);
        });
        p.register("androidgettopiclp.php", q -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : children(find(classOf(p, q.get("studid")), "chapterid", q.get("chapterid")), "topics")) {
                list.put(new JSONObject().put("topicid", t.getString("topicid"))
                        .put("topicname", t.getString("topicname")).put("topicprogress", t.getString("status")));
            }
            return new JSONObject().put("topiclist", list);
        });
        // The grid: day_array is the corner cell then the days, named as SimpleDateFormat("E") names
        // them here; period_array is one row per period, its label first, then that period's subject
        // on each day.
        p.register("androidparenttimetable.php", q -> {
            JSONObject s = student(p, q.get("studid"));
            JSONObject cls = classOf(p, q.get("studid"));
            JSONObject t = cls == null ? null : cls.getJSONObject("timetable").optJSONObject(s.getString("divisionid"));
            if (t == null) return new JSONObject().put("error", "no timetable");
            JSONArray days = new JSONArray().put(new JSONObject().put("day_name", "Period"));
            JSONArray periods = new JSONArray();
            JSONArray labels = t.getJSONArray("periods"), week = t.getJSONArray("week");
            for (int d = 0; d < week.length(); d++) {
                String day = week.getJSONObject(d).getString("day");
                days.put(new JSONObject().put("day_name",
                        new SimpleDateFormat("E").format(new SimpleDateFormat("E", Locale.ENGLISH).parse(day))));
            }
            for (int i = 0; i < labels.length(); i++) {
                periods.put(new JSONObject().put("subname", labels.getString(i)));
                for (int d = 0; d < week.length(); d++) {
                    periods.put(new JSONObject().put("subname", week.getJSONObject(d).getJSONArray("subjects").getString(i)));
                }
            }
            return new JSONObject().put("day_array", days).put("period_array", periods);
        });
    }

    static JSONObject student(Portal p, String studid) throws Exception {
        JSONArray students = p.data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).getString("studid").equals(studid)) return students.getJSONObject(i);
        }
        return null;
    }

    /** The lesson plans and timetables of the student's class, or null. */
    static JSONObject classOf(Portal p, String studid) throws Exception {
        JSONObject s = student(p, studid);
        return s == null ? null : p.data.getJSONObject("lessons").optJSONObject(s.getString("classid"));
    }

    static List<JSONObject> children(JSONObject node, String key) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = node == null ? null : node.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** The subject, unit or chapter under node whose idKey is id, or null. */
    static JSONObject find(JSONObject node, String idKey, String id) throws Exception {
        if (node == null || id == null) return null;
        if (id.equals(node.optString(idKey, null))) return node;
        for (String key : LEVELS) {
            for (JSONObject child : children(node, key)) {
                JSONObject found = find(child, idKey, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** {sum of statuses, number of topics} under node. */
    static double[] tally(JSONObject node) throws Exception {
        if (node.has("status")) return new double[]{Double.parseDouble(node.getString("status")), 1};
        double[] t = {0, 0};
        for (String key : LEVELS) {
            for (JSONObject child : children(node, key)) {
                double[] c = tally(child);
                t[0] += c[0];
                t[1] += c[1];
            }
        }
        return t;
    }

    /** The mean topic status under node as a whole percentage, "0" to "100". */
    static String percent(JSONObject node) throws Exception {
        double[] t = tally(node);
        return String.valueOf(t[1] == 0 ? 0 : Math.round(t[0] * 100 / t[1]));
    }
}
