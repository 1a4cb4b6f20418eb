/*
 * Holds one entry of a due list: serial number, due date, amount and category as strings, plus a
 * selection flag that a list screen can toggle. Every field is mutable through a getter and setter
 * pair. The flag is stored boxed, so it can be null, and the two setSelected overloads both write
 * the same field.
 */
package hashtag.helloparentarafa;

public class DueListModel {
    String slno,datedue,amountdue,categorydue;
    Boolean selected;

    public DueListModel(String slno, String datedue, String amountdue, String categorydue, Boolean selected) {
        this.slno = slno;
        this.datedue = datedue;
        this.amountdue = amountdue;
        this.categorydue = categorydue;
        this.selected=selected;

    }

    public String getSlno() {
        return slno;
    }
    /**
     * Unboxes the stored Boolean, so it needs a non-null selection; a null throws
     * NullPointerException.
     */
    public boolean isSelected() {
        return selected;
    }
    /**
     * setSelected(true) resolves to this primitive overload, and setSelected(Boolean.TRUE) to the
     * boxed one; both end up storing the same field.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setSlno(String slno) {
        this.slno = slno;
    }

    public String getDatedue() {
        return datedue;
    }

    public void setDatedue(String datedue) {
        this.datedue = datedue;
    }

    public String getAmountdue() {
        return amountdue;
    }

    public void setAmountdue(String amountdue) {
        this.amountdue = amountdue;
    }

    public String getCategorydue() {
        return categorydue;
    }

    public void setCategorydue(String categorydue) {
        this.categorydue = categorydue;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
