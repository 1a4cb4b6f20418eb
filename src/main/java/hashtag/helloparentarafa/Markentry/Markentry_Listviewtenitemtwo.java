/*
 * Holds one co-scholastic row as two strings, set at construction and readable or replaceable
 * through getters and setters.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewtenitemtwo {

    private String  coscholasticten, gradeten;

    /**
     * Markentry_TenLayout passes the subject name first and its mark second, taken from the same
     * index of two aligned lists.
     */
    public Markentry_Listviewtenitemtwo(String coscholasticten, String gradeten) {
        this.coscholasticten = coscholasticten;
        this.gradeten = gradeten;
    }

    public String getCoscholasticten() {
        return coscholasticten;
    }

    public void setCoscholasticten(String coscholasticten) {
        this.coscholasticten = coscholasticten;
    }

    public String getGradeten() {
        return gradeten;
    }

    public void setGradeten(String gradeten) {
        this.gradeten = gradeten;
    }
}
