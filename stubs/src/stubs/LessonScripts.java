/* Part of the stand-in portal (see Portal.java): the lesson scripts. */
package stubs;

class LessonScripts {
    static void register(Portal p) {
    }
}
