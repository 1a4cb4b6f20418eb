/*
 * Holds one scholastic mark row as nine strings, each with a getter and setter pair and no checks
 * or conversion. Markentry_TenLayout.placemarks builds one of these per subject from a nine-value
 * group and hands the list to its first list adapter.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewtenitemone {

    /**
     * All nine values are kept exactly as given, so any of them can be null; nothing here parses
     * them as numbers.
     */
    private String  scholasticitemten, t1itemten, t2itemten, t3itemten, bs, s, totalitemten, gradeitemten, hidsubidten;

    /**
     * Arguments fill the fields in declared order. Markentry_TenLayout passes group values k+1
     * through k+8 to the first eight parameters and the group's first value, at index k, to
     * hidsubidten.
     */
    public Markentry_Listviewtenitemone(String scholasticitemten, String t1itemten, String t2itemten, String t3itemten, String bs, String s,
                                        String totalitemten, String gradeitemten, String hidsubidten) {
        this.scholasticitemten = scholasticitemten;
        this.t1itemten = t1itemten;
        this.t2itemten = t2itemten;
        this.t3itemten = t3itemten;
        this.bs = bs;
        this.s = s;
        this.totalitemten = totalitemten;
        this.gradeitemten = gradeitemten;
        this.hidsubidten = hidsubidten;
    }


    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getScholasticitemten() {
        return scholasticitemten;
    }

    public void setScholasticitemten(String scholasticitemten) {
        this.scholasticitemten = scholasticitemten;
    }

    public String getT1itemten() {
        return t1itemten;
    }

    public void setT1itemten(String t1itemten) {
        this.t1itemten = t1itemten;
    }

    public String getT2itemten() {
        return t2itemten;
    }

    public void setT2itemten(String t2itemten) {
        this.t2itemten = t2itemten;
    }

    public String getT3itemten() {
        return t3itemten;
    }

    public void setT3itemten(String t3itemten) {
        this.t3itemten = t3itemten;
    }

    public String getTotalitemten() {
        return totalitemten;
    }

    public void setTotalitemten(String totalitemten) {
        this.totalitemten = totalitemten;
    }

    public String getGradeitemten() {
        return gradeitemten;
    }

    public void setGradeitemten(String gradeitemten) {
        this.gradeitemten = gradeitemten;
    }

    public String getHidsubidten() {
        return hidsubidten;
    }

    public void setHidsubidten(String hidsubidten) {
        this.hidsubidten = hidsubidten;
    }
}
