/* Part of the stand-in portal (see Portal.java): the diary scripts. */
package stubs;

class DiaryScripts {
    static void register(Portal p) {
    }
}
