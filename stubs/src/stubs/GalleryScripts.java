/* Part of the stand-in portal (see Portal.java): the gallery and study material scripts. */
package stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GalleryScripts {
    static void register(Portal p) {
        // data "gallery": {"albums": [{albid, albname, school}], "photos": [{picid, albid,
        // picname, thumb, image}], "subjects": [{subject_folder_id, subject_name, classid}],
        // "groups": [{subject_group_id, subject_folder_id, view_group_name}], "materials":
        // [{subject_group_id, view_mat_name, date, path, ext}]}. Picture paths are made absolute
        // under the album's school path; an album's cover is its first photo's thumbnail.

        // The albums of the school the app names (the school's name it was given at sign-in).
        p.register("androidalbumfetch.php", q -> {
            JSONArray albums = new JSONArray();
            for (JSONObject a : rows(p, "albums")) {
                if (!p.data.getJSONObject("schools").getJSONObject(a.getString("school")).getString("schoolname").equals(q.get("school"))) continue;
                JSONArray photos = photos(p, a.getString("albid"));
                albums.put(new JSONObject().put("albid", a.getString("albid")).put("albname", a.getString("albname"))
                        .put("pic_path", photos.length() == 0 ? "" : photos.getJSONObject(0).getString("thumpath")));
            }
            return new JSONObject().put("albums", albums);
        });
        p.register("androidfetchallphotos.php", q -> new JSONObject().put("photos", photos(p, q.getOrDefault("albid", ""))));

        // Subjects of the student's class; none (or an unknown student) gives a reply without
        // "subject".
        p.register("androidviewsubject.php", q -> {
            JSONArray subjects = new JSONArray();
            for (JSONObject s : subjects(p, q.getOrDefault("stud_id", ""))) {
                subjects.put(new JSONObject().put("subject_name", s.getString("subject_name"))
                        .put("subject_folder_id", s.getString("subject_folder_id")));
            }
            return subjects.length() == 0 ? new JSONObject().put("status", "Not Found") : new JSONObject().put("subject", subjects);
        });
        // Groups of one of the student's subjects, with their file count and latest file date.
        p.register("androidviewgroupfolder.php", q -> {
            JSONArray groups = new JSONArray();
            boolean own = false;
            for (JSONObject s : subjects(p, q.getOrDefault("stud_id", ""))) {
                own |= s.getString("subject_folder_id").equals(q.get("folder_id"));
            }
            for (JSONObject g : rows(p, "groups")) {
                if (!own || !g.getString("subject_folder_id").equals(q.get("folder_id"))) continue;
                JSONArray files = materials(p, g.getString("subject_group_id"));
                String date = "";
                for (int i = 0; i < files.length(); i++) {
                    String d = files.getJSONObject(i).getString("date");
                    if (d.compareTo(date) > 0) date = d;
                }
                groups.put(new JSONObject().put("view_group_name", g.getString("view_group_name"))
                        .put("subject_group_id", g.getString("subject_group_id"))
                        .put("count", String.valueOf(files.length())).put("date", date));
            }
            return new JSONObject().put("subject_group", groups);
        });
        p.register("androidviewlistmaterial.php", q -> new JSONObject().put("subject_group",
                materials(p, q.getOrDefault("subject_group_fid", ""))));
    }

    private static List<JSONObject> rows(Portal p, String key) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray a = p.data.getJSONObject("gallery").getJSONArray(key);
        for (int i = 0; i < a.length(); i++) rows.add(a.getJSONObject(i));
        return rows;
    }

    private static JSONArray photos(Portal p, String albid) throws Exception {
        JSONArray photos = new JSONArray();
        for (JSONObject a : rows(p, "albums")) {
            if (!a.getString("albid").equals(albid)) continue;
            String path = p.data.getJSONObject("schools").getJSONObject(a.getString("school")).getString("path");
            for (JSONObject ph : rows(p, "photos")) {
                if (!ph.getString("albid").equals(albid)) continue;
                photos.put(new JSONObject().put("picid", ph.getString("picid")).put("picname", ph.getString("picname"))
                        .put("thumpath", path + ph.getString("thumb")).put("imagepath", path + ph.getString("image")));
            }
        }
        return photos;
    }

    private static List<JSONObject> subjects(Portal p, String studid) throws Exception {
        List<JSONObject> subjects = new ArrayList<>();
        JSONArray students = p.data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject st = students.getJSONObject(i);
            if (!st.getString("studid").equals(studid)) continue;
            for (JSONObject s : rows(p, "subjects")) {
                if (s.getString("classid").equals(st.getString("classid"))) subjects.add(s);
            }
        }
        return subjects;
    }

    /** A group's materials; the size is that of the file the path names under stubs/. */
    private static JSONArray materials(Portal p, String groupid) throws Exception {
        JSONArray materials = new JSONArray();
        for (JSONObject m : rows(p, "materials")) {
            if (!m.getString("subject_group_id").equals(groupid)) continue;
            materials.put(new JSONObject().put("view_mat_name", m.getString("view_mat_name"))
                    .put("size", new File("stubs" + m.getString("path")).length() + " bytes")
                    .put("date", m.getString("date")).put("path", m.getString("path")).put("ext", m.getString("ext")));
        }
        return materials;
    }
}
