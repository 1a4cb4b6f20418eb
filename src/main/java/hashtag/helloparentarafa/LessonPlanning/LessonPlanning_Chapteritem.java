/*
 * Plain data holder for one chapter row: number, name, completion percent as text, a row type, and
 * class and subject strings. The getters and setters read and write the fields directly, with no
 * checks.
 */
package hashtag.helloparentarafa.LessonPlanning;

public class LessonPlanning_Chapteritem {
    private String chapter_no;
    private String chapter_name;
    /**
     * Kept as the text it was given; nothing here parses it to a number.
     */
    private String percent_chapter;
    private String rowtype;
    private String class2;
    private String subject2;

    public String getRowtype() {
        return rowtype;
    }

    public void setRowtype(String rowtype) {
        this.rowtype = rowtype;
    }

    public String getClass2() {
        return class2;
    }

    public void setClass2(String class2) {
        this.class2 = class2;
    }

    public String getSubject2() {
        return subject2;
    }

    public void setSubject2(String subject2) {
        this.subject2 = subject2;
    }

    private Integer progressbar_chapter;
    /**
     * Leaves every field null until the setters fill them.
     */
    public LessonPlanning_Chapteritem() {
    }
    /**
     * Stores all six arguments as given, including nulls, and leaves progressbar_chapter null.
     */
    public LessonPlanning_Chapteritem(String chapter_no, String chapter_name, String percent_chapter, String rowtype, String class2, String subject2) {
        this.chapter_no = chapter_no;
        this.chapter_name = chapter_name;
        this.percent_chapter = percent_chapter;
        this.rowtype = rowtype;
        this.class2 = class2;
        this.subject2 = subject2;
    }
    public String getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(String chapter_no) {
        this.chapter_no = chapter_no;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getPercent_chapter() {
        return percent_chapter;
    }

    public void setPercent_chapter(String percent_chapter) {
        this.percent_chapter = percent_chapter;
    }
}
