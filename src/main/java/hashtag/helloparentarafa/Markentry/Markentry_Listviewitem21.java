/*
 * Keeps a coscholastic string and a grade string, given to the constructor and replaceable through
 * setters, with no checks on either value.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewitem21 {
	private String coscholastic;
	private String grade;

	public Markentry_Listviewitem21(String coscholastic, String grade) {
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
