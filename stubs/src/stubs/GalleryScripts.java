/* Part of the stand-in portal (see Portal.java): the gallery scripts. */
package stubs;

class GalleryScripts {
    static void register(Portal p) {
    }
}
