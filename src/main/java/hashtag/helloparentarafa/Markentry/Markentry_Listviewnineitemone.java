/*
 * Holds the ten string values for one row of Markentry_ListviewNineadapterone, which supplies the
 * texts for the row's views and its button. Each field has a getter and a setter, and none is
 * checked.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewnineitemone {
	private String scholasticitem;
	private String t1item;
	private String t2item;
	private String t3item;
	private String yearlyitem;
    private String totalitem;
	private String gradeitem;
	private String hidsubidnine;
	private String bsnine;
	private String snine;
	
	
	/**
	 * The adapter uses this value as the label of the row's button, not as the text of a plain
	 * text view.
	 */
	public String getBsnine() {
		return bsnine;
	}
	public void setBsnine(String bsnine) {
		this.bsnine = bsnine;
	}
	/**
	 * Argument order differs from field order: hidsubidnine and scholasticitem come first, then
	 * t1item, t2item and t3item, then bsnine and snine, and only then yearlyitem, totalitem and
	 * gradeitem. Because all are strings, swapping positions silently puts values in the wrong
	 * columns.
	 */
	public Markentry_Listviewnineitemone(String hidsubidnine , String scholasticitem, String t1item,String t2item,String t3item,String bsnine ,String snine,String yearlyitem,String totalitem,String gradeitem) {
			this.scholasticitem = scholasticitem;
			this.t1item = t1item;
			this.t2item = t2item;
			this.t3item = t3item;
			this.yearlyitem = yearlyitem;
			this.totalitem = totalitem;
			this.gradeitem=gradeitem;
			this.hidsubidnine=hidsubidnine;
			this.bsnine=bsnine;
			this.snine=snine;
		}
/**
 * Shown in the snine text view of the row.
 */
public String getSnine() {
		return snine;
	}
	public void setSnine(String snine) {
		this.snine = snine;
	}
public String getHidsubidnine() {
	return hidsubidnine;
}
public void setHidsubidnine(String hidsubidnine) {
	this.hidsubidnine = hidsubidnine;
}
	public String getScholasticitem() {
		return scholasticitem;
	}
	public void setScholasticitem(String scholasticitem) {
		this.scholasticitem = scholasticitem;
	}
	public String getT1item() {
		return t1item;
	}
	public void setT1item(String t1item) {
		this.t1item = t1item;
	}
	public String getT2item() {
		return t2item;
	}
	public void setT2item(String t2item) {
		this.t2item = t2item;
	}
	public String getT3item() {
		return t3item;
	}
	public void setT3item(String t3item) {
		this.t3item = t3item;
	}
	public String getYearlyitem() {
		return yearlyitem;
	}
	public void setYearlyitem(String yearlyitem) {
		this.yearlyitem = yearlyitem;
	}
	public String getTotalitem() {
		return totalitem;
	}
	public void setTotalitem(String totalitem) {
		this.totalitem = totalitem;
	}
	public String getGradeitem() {
		return gradeitem;
	}
	public void setGradeitem(String gradeitem) {
		this.gradeitem = gradeitem;
	}	
}
