/*
 * Holds one row of string values for Markentry_Listviewadapterone, read through getters and
 * replaceable through setters; no field is checked or converted.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewitem1 {
	private String scholastic;
	private String test1;
	private String halfyearly;
	private String bs;
	private String s;
	private String total;
	private String grade;
	private String rowtype;
	private String hidsubid;

	/**
	 * Arguments are positional and all strings, with hidsubid first and rowtype last, unlike the
	 * field order. A call such as new Markentry_Listviewitem1(id, name, a, b, c, d, e, f, type)
	 * stores id in hidsubid, name in scholastic and type in rowtype.
	 */
	public Markentry_Listviewitem1(String hidsubid ,String scholastic, String test1,
			String halfyearly, String bs, String s, String total, String grade,String rowtype) {
		this.scholastic = scholastic;
		this.test1 = test1;
		this.halfyearly = halfyearly;

		this.bs = bs;
		this.s = s;
		this.total = total;
		this.grade = grade;
		this.rowtype = rowtype;
		this.hidsubid = hidsubid;
	}
	
	/**
	 * Copied into the row's hidsubid text view by the adapter on every bind.
	 */
	public String getHidsubid() {
		return hidsubid;
	}

	public void setHidsubid(String hidsubid) {
		this.hidsubid = hidsubid;
	}

	public String getRowtype() {
		return rowtype;
	}

	public void setRowtype(String rowtype) {
		this.rowtype = rowtype;
	}

	public String getScholastic() {
		return scholastic;
	}

	public void setScholastic(String scholastic) {
		this.scholastic = scholastic;
	}

	public String getTest1() {
		return test1;
	}

	public void setTest1(String test1) {
		this.test1 = test1;
	}

	public String getHalfyearly() {
		return halfyearly;
	}

	public void setHalfyearly(String halfyearly) {
		this.halfyearly = halfyearly;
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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

}
