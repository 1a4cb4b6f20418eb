package hashtag.helloparentarafa;

/**
 * One subject of the study material list: its name, its folder id and the student it was
 * fetched for.
 */
public class ImageItemParent {
    private String name;
    private String id;
    private String studid;

    public ImageItemParent(String name, String id, String studid) {
        this.name = name;
        this.id = id;
        this.studid = studid;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getStudid() {
        return studid;
    }
}
