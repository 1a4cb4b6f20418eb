/* Part of the stand-in portal (see Portal.java): the signin scripts. */
package stubs;

class SignInScripts {
    static void register(Portal p) {
    }
}
