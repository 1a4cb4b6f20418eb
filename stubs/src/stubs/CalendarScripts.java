/* Part of the stand-in portal (see Portal.java): the calendar scripts. */
package stubs;

class CalendarScripts {
    static void register(Portal p) {
    }
}
