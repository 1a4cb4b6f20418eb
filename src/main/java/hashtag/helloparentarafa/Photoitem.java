/*
 * A plain data holder for one photo entry: id, title, two source strings, album id, and lists of
 * picture ids and picture sources. Values are set through the constructor or setters and read
 * through getters, with no checks on any of them.
 */
package hashtag.helloparentarafa;

import java.util.ArrayList;

//Holds the parameters of one photo item: ids, title, sources and picture lists

public class Photoitem {

    private String pid;
    private String ptitle;
    private String psrcurl;
    private String pnewsrc;

    private String palbid;
    private ArrayList<String> ppicidarray;
    private ArrayList<String> ppicsrcarray;

    public Photoitem(String pid, String ptitle, String psrcurl, String pnewsrc, String palbid, ArrayList<String> ppicidarray, ArrayList<String> ppicsrcarray) {
        this.pid = pid;
        this.ptitle = ptitle;
        this.psrcurl = psrcurl;
        this.pnewsrc = pnewsrc;
        this.palbid = palbid;
        // The given lists are stored themselves, not copied, so the caller and this object share
        // them, and the getters return those same lists.
        this.ppicidarray = ppicidarray;
        this.ppicsrcarray = ppicsrcarray;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getPsrcurl() {
        return psrcurl;
    }

    public void setPsrcurl(String psrcurl) {
        this.psrcurl = psrcurl;
    }

    public String getPnewsrc() {
        return pnewsrc;
    }

    public void setPnewsrc(String pnewsrc) {
        this.pnewsrc = pnewsrc;
    }

    public String getPalbid() {
        return palbid;
    }

    public void setPalbid(String palbid) {
        this.palbid = palbid;
    }

    public ArrayList<String> getPpicidarray() {
        return ppicidarray;
    }

    public void setPpicidarray(ArrayList<String> ppicidarray) {
        this.ppicidarray = ppicidarray;
    }

    public ArrayList<String> getPpicsrcarray() {
        return ppicsrcarray;
    }

    public void setPpicsrcarray(ArrayList<String> ppicsrcarray) {
        this.ppicsrcarray = ppicsrcarray;
    }

}
