/* Part of the stand-in portal (see Portal.java): the marks scripts. */
package stubs;

class MarksScripts {
    static void register(Portal p) {
    }
}
