/*
 * Holds the eight string values shown in one row by Markentry_Listviewadapterterm2one, with a
 * getter and setter for each and no validation.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewitem11 {
	private String scholastic;
	private String test1;
	private String halfyearly;
	private String bs;
	private String s;
	private String total;
	private String grade;
	private String hidsubid1;

	/**
	 * hidsubid1 is the first argument even though it is declared last; the remaining seven follow
	 * the field order scholastic, test1, halfyearly, bs, s, total, grade.
	 */
	public Markentry_Listviewitem11(String hidsubid1,String scholastic, String test1,
			String halfyearly, String bs, String s, String total, String grade) {
		this.scholastic = scholastic;
		this.test1 = test1;
		this.halfyearly = halfyearly;

		this.bs = bs;
		this.s = s;
		this.total = total;
		this.grade = grade;
		this.hidsubid1 = hidsubid1;
	}

	/**
	 * Read by the adapter into the view with id hidsubid1 on every bind.
	 */
	public String getHidsubid1() {
		return hidsubid1;
	}

	/**
	 * A change made here shows in the list only after the adapter rebinds the row, since getView
	 * copies values rather than observing them.
	 */
	public void setHidsubid1(String hidsubid1) {
		this.hidsubid1 = hidsubid1;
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
