/*
 * Pairs a coscholastic string with a grade string, both set by the constructor and changeable
 * through plain setters; neither is validated.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewitem2 {
	private String coscholastic;
	private String grade;

	public Markentry_Listviewitem2(String coscholastic, String grade) {
		this.coscholastic = coscholastic;
		this.grade = grade;
	}

	public String getCoscholastic() {
		return coscholastic;
	}

	public void setCoscholastic(String coscholastic) {
		this.coscholastic = coscholastic;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

}
