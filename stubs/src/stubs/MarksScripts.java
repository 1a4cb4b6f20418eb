/* Part of the stand-in portal (see Portal.java): the marks scripts. */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarksScripts {
    static void register(Portal p) {
        // data "marks": {studid: {"subjects": [{subid, subname}], termid: {"outof": [max per
        // part], "scholastic": {subid: [marks per part]}, "coscholastic": [{subname, mark}]}}}.
        // Terms 1 and 2 have 4 parts (test1, halfyearly, bs, s); the annual report (termid 0) has
        // 6 for class IX (t1, t2, t3, bs, s, yearly) and 5 for class X (no yearly).
        p.register("androidgetmarkparent.php", q -> {
            JSONArray marks = new JSONArray(), co = new JSONArray(), subs = new JSONArray();
            JSONObject student = p.data.getJSONObject("marks").optJSONObject(q.getOrDefault("studid", ""));
            JSONObject term = student == null ? null : student.optJSONObject(q.getOrDefault("termid", ""));
            if (term != null) {
                JSONArray outof = term.getJSONArray("outof");
                double max = 0;
                for (int i = 0; i < outof.length(); i++) max += outof.getDouble(i);
                JSONObject scholastic = term.getJSONObject("scholastic");
                JSONArray subjects = student.getJSONArray("subjects");
                for (int i = 0; i < subjects.length(); i++) {
                    JSONObject s = subjects.getJSONObject(i);
                    JSONArray parts = scholastic.optJSONArray(s.getString("subid"));
                    if (parts == null) continue;
                    cell(marks, s.getString("subid"));
                    cell(marks, s.getString("subname"));
                    double total = 0;
                    for (int j = 0; j < parts.length(); j++) {
                        cell(marks, num(parts.getDouble(j)));
                        total += parts.getDouble(j);
                    }
                    cell(marks, num(total));
                    cell(marks, grade(total * 100 / max));
                    subs.put(new JSONObject().put("subname", s.getString("subname")));
                }
                co = term.getJSONArray("coscholastic");
            }
            return new JSONObject().put("studmarklist", marks).put("costudmarklist", co).put("schosublist", subs);
        });
    }

    private static void cell(JSONArray marks, String value) throws JSONException {
        marks.put(new JSONObject().put("mark", value));
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The eight-point scale: A1 above 90 percent, A2 above 80, ... D from 33, E below. */
    private static String grade(double percent) {
        if (percent > 90) return "A1";
        if (percent > 80) return "A2";
        if (percent > 70) return "B1";
        if (percent > 60) return "B2";
        if (percent > 50) return "C1";
        if (percent > 40) return "C2";
        if (percent >= 33) return "D";
        return "E";
    }
}
