/*
 * An immutable value for one topic row: the constructor sets its fields once and the getters only
 * read them.
 */
package hashtag.helloparentarafa.LessonPlanning;

/**
 * One topic row: topic number, name and progress status (0, 0.25, 0.5 or 1).
 */
public class LessonPlanning_Chapterdivitem {
    private String number;
    private String name;
    /**
     * Stored as a double; 0, 0.25, 0.5 and 1 are all exact binary fractions.
     */
    private double progstatus;

    public LessonPlanning_Chapterdivitem(String number, String name, double progstatus) {
        this.number = number;
        this.name = name;
        this.progstatus = progstatus;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public double getProgstatus() {
        return progstatus;
    }
}
