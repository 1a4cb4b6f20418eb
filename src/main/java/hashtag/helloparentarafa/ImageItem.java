/*
 * Holds one gallery entry: an id, a title, an image source string and a second source string. All
 * four are set by the constructor and can be read or replaced through getters and setters.
 */
package hashtag.helloparentarafa;

public class ImageItem {

    private String title;
    private String srcurl,newsrc;
    private String id;


    public String getNewsrc() {
        return newsrc;
    }

    public void setNewsrc(String newsrc) {
        this.newsrc = newsrc;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Argument order is id, title, srcurl, newsrc. getstr passes albid, albname, pic_path and a
     * single space.
     */
    public ImageItem( String id,String title, String srcurl,String newsrcurl) {
        this.id=id;
        this.title = title;
        this.srcurl = srcurl;
        this.newsrc=newsrcurl;
    }

    public String getSrcurl() {
        return srcurl;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
