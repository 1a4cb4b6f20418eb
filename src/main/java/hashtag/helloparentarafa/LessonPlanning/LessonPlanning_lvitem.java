/*
 * An immutable value for one subject row, set only in the constructor and read through the
 * getters. No field is parsed or checked, so a null or non-numeric value is kept as given.
 */
package hashtag.helloparentarafa.LessonPlanning;

/**
 * One subject row: subject name, teacher, progress percent, subject id and staff id, all as text.
 */
public class LessonPlanning_lvitem {
    private String sub;
    private String teacher;
    /**
     * Kept as text, so turning it into a number is left to whoever reads it.
     */
    private String percent;
    private String subid;
    private String staffid;

    public LessonPlanning_lvitem(String sub, String teacher, String percent, String subid, String staffid) {
        this.sub = sub;
        this.teacher = teacher;
        this.percent = percent;
        this.subid = subid;
        this.staffid = staffid;
    }

    public String getSub() {
        return sub;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getPercent() {
        return percent;
    }

    public String getSubid() {
        return subid;
    }

    public String getStaffid() {
        return staffid;
    }
}
