/*
 * Part of the stand-in portal (see Portal.java): the sign-in scripts and the SMS gateway. Parents
 * are found by their number in "parents", their wards in "students" (by "contact"), and each
 * ward's school in "schools". Setting and changing a password change "parents" in memory.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInScripts {
    /** The home page's keys that are the student's permission flags, sent as stored. */
    static final String[] FLAGS = {"suggestion", "attendance", "diary", "notify", "todayatndnc", "atndnclog",
            "monthatndnc", "todaydiary", "diarylog", "gallery", "study", "fee", "ptimetable", "pstudymaterial",
            "pcalendar", "pgrade", "plessonplanning"};

    static void register(Portal p) {
        p.register("checkparentphone.php", q -> {
            JSONObject parent = parent(p, q.get("contact"));
            String status = parent == null ? "fail" : parent.getString("password").isEmpty() ? "otp" : "pass";
            return new JSONObject().put("login", new JSONObject().put("status", status));
        });

        p.register("otpsendsms.php", q -> {
            // No text message is delivered, as a real SMS gateway would do: the number and text
            // are only kept in sms and printed.
            p.sms.add(q.get("ph") + ": " + q.get("m"));
            System.out.println("SMS to " + q.get("ph") + ": " + q.get("m"));
            return new JSONObject().put("sms", new JSONObject().put("status", "sent"));
        });

        p.register("enternewpassword.php", q -> {
            JSONObject parent = parent(p, q.get("ph"));
            if (parent == null) return fail();
            parent.put("password", q.get("password"));
            return wards(p, q.get("ph"));
        });

        p.register("androidparentpasswordcheck.php", q -> {
            JSONObject parent = parent(p, q.get("contact"));
            JSONObject login = new JSONObject();
            String password = parent == null ? "" : parent.getString("password");
            if (!password.isEmpty() && password.equals(q.get("password"))) {
                login.put("status", "success").put("num", String.valueOf(wards(p, q.get("contact")).getJSONArray("studentlist").length()));
            } else {
                login.put("status", "fail");
            }
            return new JSONObject().put("login", login);
        });

        p.register("getstudlistparent.php", q -> wards(p, q.get("ph")));

        p.register("androidparenthomepagefetch.php", q -> {
            JSONObject s = student(p, q.get("studid"));
            if (s == null || !s.getString("school").equals(q.get("school"))) return fail();
            JSONObject school = p.data.getJSONObject("schools").getJSONObject(s.getString("school"));
            JSONObject login = new JSONObject().put("status", "success").put("id", s.getString("studid"))
                    .put("class", s.getString("class")).put("name", s.getString("name"))
                    .put("division", s.getString("division")).put("contactno", s.getString("contact"))
                    .put("parent", s.getString("parent")).put("dob", s.getString("dob"))
                    .put("rollno", s.getString("rollno")).put("path", school.getString("path"))
                    .put("logid", s.getString("logid")).put("schoolname", school.getString("schoolname"))
                    .put("classid", s.getString("classid")).put("divisionid", s.getString("divisionid"))
                    .put("schoolshortcode1", school.getString("shortcode"));
            for (String flag : FLAGS) login.put(flag, s.getString(flag));
            return new JSONObject().put("login", login);
        });

        p.register("androidparentversion.php", q -> {
            JSONObject s = student(p, q.get("studid"));
            if (s == null) return fail();
            String version = p.data.getJSONObject("schools").getJSONObject(s.getString("school")).getString("version");
            return new JSONObject().put("data", new JSONObject().put("version", version));
        });

        p.register("androidparentchangepassnew.php", q -> {
            JSONObject parent = parent(p, q.get("contact"));
            String status;
            if (parent == null || !parent.getString("password").equals(q.get("oldpass"))) {
                status = "Wrong password";
            } else if (q.get("newpass") == null || q.get("newpass").isEmpty() || !q.get("newpass").equals(q.get("repass"))) {
                status = "Passwords differ";
            } else {
                parent.put("password", q.get("newpass"));
                status = "Success";
            }
            return new JSONObject().put("changestatus", new JSONObject().put("status", status));
        });
    }

    static JSONObject parent(Portal p, String contact) throws JSONException {
        JSONArray parents = p.data.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            if (parents.getJSONObject(i).getString("contact").equals(contact)) return parents.getJSONObject(i);
        }
        return null;
    }

    static JSONObject student(Portal p, String studid) throws JSONException {
        JSONArray students = p.data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).getString("studid").equals(studid)) return students.getJSONObject(i);
        }
        return null;
    }

    /** {"studentlist":[{"name","studid","school"}]}: the wards registered with this number. */
    static JSONObject wards(Portal p, String contact) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray students = p.data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            if (s.getString("contact").equals(contact)) {
                list.put(new JSONObject().put("name", s.getString("name")).put("studid", s.getString("studid"))
                        .put("school", s.getString("school")));
            }
        }
        return new JSONObject().put("studentlist", list);
    }

    static JSONObject fail() throws JSONException {
        return new JSONObject().put("loginfail", new JSONObject().put("status", "fail"));
    }
}
