package hashtag.helloparentarafa;

/**
 * One subject group of ChaptersParent: name, group id, the file count text and the date.
 */
public class ChapteritemParent {
    private String chaptername;
    private String id;
    private String size;
    private String date;

    public ChapteritemParent(String chaptername, String id, String size, String date) {
        this.chaptername = chaptername;
        this.id = id;
        this.size = size;
        this.date = date;
    }

    public String getChaptername() {
        return chaptername;
    }

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }
}
