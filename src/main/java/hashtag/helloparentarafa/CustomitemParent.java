package hashtag.helloparentarafa;

/**
 * One study material of SecondpageParent: title, size, date, the full file URL and the file
 * extension.
 */
public class CustomitemParent {
    private String ptitle;
    private String psize;
    private String pdate;
    private String purl;
    private String pext;

    public CustomitemParent(String ptitle, String psize, String pdate, String purl, String pext) {
        this.ptitle = ptitle;
        this.psize = psize;
        this.pdate = pdate;
        this.purl = purl;
        this.pext = pext;
    }

    public String getPtitle() {
        return ptitle;
    }

    public String getPsize() {
        return psize;
    }

    public String getPdate() {
        return pdate;
    }

    public String getPurl() {
        return purl;
    }

    public String getPext() {
        return pext;
    }
}
