package hashtag.helloparentarafa;

/**
 * One ward on the Selectward list: student id, name and school.
 */
public class Selectstudmodel {

    private String id;
    private String name;
    private String school;

    public Selectstudmodel(String id, String name, String school) {
        this.id = id;
        this.name = name;
        this.school = school;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }
}
