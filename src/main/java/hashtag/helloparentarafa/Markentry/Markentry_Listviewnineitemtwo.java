/*
 * Keeps a coscholasticnine label and a gradenine value as strings, set by the constructor and
 * changeable through setters, with no checks on either.
 */
package hashtag.helloparentarafa.Markentry;

public class Markentry_Listviewnineitemtwo {
	private String coscholasticnine;
	private String gradenine;

	public Markentry_Listviewnineitemtwo(String coscholasticnine,String gradenine) {
			this.coscholasticnine = coscholasticnine;
			this.gradenine = gradenine;

	
	}
	
	public String getCoscholasticnine() {
		return coscholasticnine;
	}
	public void setCoscholasticnine(String coscholasticnine) {
		this.coscholasticnine = coscholasticnine;
	}
	public String getGradenine() {
		return gradenine;
	}
	public void setGradenine(String gradenine) {
		this.gradenine = gradenine;
	}
}
