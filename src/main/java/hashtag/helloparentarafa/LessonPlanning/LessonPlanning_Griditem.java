/*
 * Holds the four strings that one unit cell shows: an id, a visible name, a progress percent and a
 * second name kept in a hidden view.
 */
package hashtag.helloparentarafa.LessonPlanning;

public class LessonPlanning_Griditem {
    public String getHidunitid() {
        return hidunitid;
    }

    public void setHidunitid(String hidunitid) {
        this.hidunitid = hidunitid;
    }

    private String hidunitid;

    private String unitname;
    private String percent;

    public String getHidunitname() {
        return hidunitname;
    }

    public void setHidunitname(String hidunitname) {
        this.hidunitname = hidunitname;
    }

    private String hidunitname;

    /**
     * The constructor takes the id first and the hidden name last, which is not the order the
     * fields are declared in, so callers must follow this parameter order.
     */
    public LessonPlanning_Griditem(String hidunitid,String unitname, String percent,String hidunitname) {
        this.hidunitid=hidunitid;
        this.percent=percent;
        this.unitname=unitname;
        this.hidunitname=hidunitname;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

}
