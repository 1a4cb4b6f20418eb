/*
 * Walks the launcher, password, OTP, ward-list, home and drawer screens by typing into fields,
 * tapping views and following each started activity with next, then checks the portal's records
 * and the saved preferences. Later tests call HTTPBase.readJSONFeed against a Local server that
 * records the last request, and run HTTPRequest to see which callbacks it makes. Shared state is
 * the static portal, the preferences file and the static HTTPRequest.IS_ACCESS_TOKEN_REFRESHING
 * flag, which an @After method clears. tap settles after every click, so the portal's answer has
 * arrived before the next assertion.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in, account and home screen, and the launcher, through the app's
 * screens against the stand-in portal; then the rules of HTTPBase and HTTPRequest.
 */
public class SignInTest extends PortalTest {

    // ---- the jobs ----

    @Test
    public void launcherShowsNumberFieldAndButton() {
        // Built without signIn, so no credentials are stored and the launcher shows the number
        // entry.
        phone p = Robolectric.buildActivity(phone.class).setup().get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutmain).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.phonenumber).getVisibility());
        assertEquals("Continue", ((TextView) p.findViewById(R.id.btnphone)).getText().toString());
    }

    @Test
    public void job1ShortAndUnknownNumbersAreRefused() {
        phone p = Robolectric.buildActivity(phone.class).setup().get();
        // Five digits fail the length rule; a ten-digit number the portal does not know gets the
        // second message.
        type(p, R.id.phonenumber, "98765");
        tap(p, R.id.btnphone);
        assertEquals("Enter valid 10-digit number", ShadowToast.getTextOfLatestToast());
        type(p, R.id.phonenumber, "9000000000");
        tap(p, R.id.btnphone);
        assertEquals("Number not registered, contact your child's school", ShadowToast.getTextOfLatestToast());
        // Neither refused number may start another screen.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void job2NewParentSetsPasswordThroughOtp() throws Exception {
        phone p = Robolectric.buildActivity(phone.class).setup().get();
        type(p, R.id.phonenumber, "9876500002");
        // This number has no password yet, so the launcher asks to send an OTP instead of opening
        // Checkpassword.
        tap(p, R.id.btnphone);
        assertEquals("We will send an OTP to 9876500002", dialogMessage());
        passwordenter pe = throughOtp(p, "9876500002");
        type(pe, R.id.password1, "meera1");
        type(pe, R.id.password2, "meera2");
        tap(pe, R.id.btnpasssubmit);
        // A mismatch keeps the parent on the password screen; the second field is then corrected.
        assertEquals("Passwords does not match", ShadowToast.getTextOfLatestToast());
        type(pe, R.id.password2, "meera1");
        tap(pe, R.id.btnpasssubmit);
        // next throws AssertionError if any screen other than Homepage was started.
        next(pe, Homepage.class);
        // The new password must reach both the portal's record and the stored preferences, along
        // with the only ward's id.
        assertEquals("meera1", parent("9876500002").getString("password"));
        assertEquals("104", prefs().getString("studid", ""));
        assertEquals("meera1", prefs().getString("passKey", ""));
    }

    @Test
    public void job3PasswordScreenWardListAndForgot() throws Exception {
        phone p = Robolectric.buildActivity(phone.class).setup().get();
        type(p, R.id.phonenumber, "9876500001");
        tap(p, R.id.btnphone);
        // A number that already has a password opens Checkpassword.
        Checkpassword cp = next(p, Checkpassword.class);
        type(cp, R.id.passwordent, "twins0");
        tap(cp, R.id.btnpasschck);
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        type(cp, R.id.passwordent, "twins1");
        tap(cp, R.id.btnpasschck);
        // Position 1 of the two-row list is Riya; picking her stores her id 103 and class X.
        pickWard(next(cp, Selectward.class), 1, "Riya Nair");
        assertEquals("103", prefs().getString("studid", ""));
        assertEquals("X", prefs().getString("studclass", ""));

        // The forgot link reuses the OTP flow from the password screen.
        cp.findViewById(R.id.txtforgot).performClick();
        assertEquals("We will send an OTP to 9876500001", dialogMessage());
        passwordenter pe = throughOtp(cp, "9876500001");
        type(pe, R.id.password1, "twins2");
        type(pe, R.id.password2, "twins2");
        tap(pe, R.id.btnpasssubmit);
        // With two wards, setting a new password leads to Selectward rather than Homepage.
        next(pe, Selectward.class);
        assertEquals("twins2", parent("9876500001").getString("password"));
    }

    @Test
    public void job4SavedCredentialsSignInUntilThePortalRefusesThem() throws Exception {
        phone p = signIn("9876543210", "rafa123");
        // The share layout is shown while the saved credentials are being checked.
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutshare).getVisibility());
        next(p, Homepage.class);
        assertEquals("101", prefs().getString("studid", ""));
        assertEquals("http://school-portal.example/rafa", prefs().getString("pathschool", ""));

        // parent returns the portal's own record, so this changes what the portal checks against.
        parent("9876543210").put("password", "changed9");
        p = signIn("9876543210", "rafa123");
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutmain).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.layoutshare).getVisibility());
        // The default "x" is returned only when the key is absent, so this requires the number to
        // be stored as an empty value.
        assertEquals("", prefs().getString("numKey", "x"));
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void job5WelcomeIsSpokenAndVersionPromptShowsOnlyWhenVersionsDiffer() throws Exception {
        phone p = signIn("9876543210", "rafa123");
        // Clears earlier dialogs so the null check below sees only what Homepage shows.
        ShadowDialog.reset();
        next(p, Homepage.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires onInit itself with SUCCESS so Homepage speaks its greeting.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("welcome  to hello  ", shadowOf(tts).getLastSpokenText());
        // With matching versions no update prompt is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // Changing the school's version makes it differ from the app's, which must bring up the
        // prompt.
        portal.data.getJSONObject("schools").getJSONObject("rafa").put("version", "1.1");
        p = signIn("9876543210", "rafa123");
        ShadowDialog.reset();
        Homepage home = next(p, Homepage.class);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update HELLO for latest features and security fixes!!!", dialogMessage());
        // The positive button must start a view intent for the app's store page.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=hashtag.helloparentarafa&rdid=hashtag.helloparentarafa",
                store.getDataString());
    }

    @Test
    public void job6DrawerProfileWardsAboutAndLogouts() throws Exception {
        // Reached through the ward list, so the drawer's switch options have two wards to choose
        // from.
        Homepage home = twinsHome();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction runs the drawer item's handler as a tap on it would.
        drawer.performIdentifierAction(R.id.profile, 0);
        MyProfile profile = next(home, MyProfile.class);
        // Each profile field is compared with ward 102's data from the portal.
        assertEquals("Rahul Nair", text(profile, R.id.name1));
        assertEquals("IX B", text(profile, R.id.clas1));
        assertEquals("Suresh Nair", text(profile, R.id.guard1));
        assertEquals("9876500001", text(profile, R.id.num1));
        assertEquals("2011/02/03", text(profile, R.id.dob1));
        assertEquals("12", text(profile, R.id.roll1));
        assertEquals("Rafa Public School", text(profile, R.id.div1));

        // The drawer item and the switchacct button both lead back to the ward list.
        drawer.performIdentifierAction(R.id.changestudent1, 0);
        pickWard(next(home, Selectward.class), 1, "Riya Nair");
        assertEquals("103", prefs().getString("studid", ""));
        home.findViewById(R.id.switchacct).performClick();
        pickWard(next(home, Selectward.class), 0, "Rahul Nair");

        drawer.performIdentifierAction(R.id.aboutus, 0);
        next(home, AboutUs.class);

        // Both the drawer and the top menu must log out and bring back the number entry.
        drawer.performIdentifierAction(R.id.logout, 0);
        assertAsksForNumber(next(home, phone.class));
        shadowOf(home).clickMenuItem(R.id.Logout_top);
        assertAsksForNumber(next(home, phone.class));
    }

    @Test
    public void job6ChangePasswordNeedsTheOldOneAndTheNewOneSignsIn() throws Exception {
        Homepage home = twinsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.changepassword, 0);
        ChangePassword cp = next(home, ChangePassword.class);
        type(cp, R.id.oldpass, "twins0");
        type(cp, R.id.newpass, "twins7");
        type(cp, R.id.repass, "twins7");
        // A wrong old password must leave the portal record unchanged and return to Homepage.
        tap(cp, R.id.savebutton);
        assertEquals("Password not updated, try after sometime", ShadowToast.getTextOfLatestToast());
        next(cp, Homepage.class);
        assertEquals("twins1", parent("9876500001").getString("password"));

        // Only the old password is retyped; the new and repeat fields keep twins7 because the same
        // screen is reused.
        type(cp, R.id.oldpass, "twins1");
        tap(cp, R.id.savebutton);
        assertEquals("Password updated!!!!", ShadowToast.getTextOfLatestToast());
        next(cp, Homepage.class);
        assertEquals("twins7", prefs().getString("passKey", ""));
        // After the change, the new password signs in and the old one is refused.
        next(signIn("9876500001", "twins7"), Selectward.class);
        signIn("9876500001", "twins1");
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInScreensCloseTheirDialogAndSaySoWhenThePortalFails() throws Exception {
        Homepage home = twinsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.changepassword, 0);
        ChangePassword change = next(home, ChangePassword.class);
        // The change script now drops its connection, so the screen must report a network failure.
        down("androidparentchangepassnew.php");
        type(change, R.id.oldpass, "twins1");
        type(change, R.id.newpass, "twins7");
        type(change, R.id.repass, "twins7");
        tap(change, R.id.savebutton);
        assertClosedSaying("check network connection");

        phone p = Robolectric.buildActivity(phone.class).setup().get();
        type(p, R.id.phonenumber, "9876500001");
        tap(p, R.id.btnphone);
        Checkpassword cp = next(p, Checkpassword.class);
        // Checkpassword is opened first, then its check script is taken down before the tap.
        down("androidparentpasswordcheck.php");
        type(cp, R.id.passwordent, "twins1");
        tap(cp, R.id.btnpasschck);
        assertClosedSaying("check network connection");
        // Saved-credential sign-in hits the same downed script and must fall back to the number
        // entry.
        p = signIn("9876500001", "twins1");
        assertClosedSaying("check network connection");
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutmain).getVisibility());

        // An empty ward-list reply gives the no-data message, not the network one.
        portal.register("getstudlistparent.php", q -> new JSONObject());
        // Selectward is started directly with the phone extra, skipping the sign-in.
        Robolectric.buildActivity(Selectward.class, new Intent().putExtra("phone", "9876500001")).setup();
        settle();
        assertClosedSaying("Check after some time");

        portal.register("enternewpassword.php", q -> new JSONObject());
        // passwordenter is started directly for the new parent's number.
        passwordenter pe = Robolectric.buildActivity(passwordenter.class, new Intent().putExtra("phone", "9876500002")).setup().get();
        type(pe, R.id.password1, "meera1");
        type(pe, R.id.password2, "meera1");
        tap(pe, R.id.btnpasssubmit);
        assertClosedSaying("Check after some time");
    }

    // ---- HTTPBase ----

    @Test
    public void httpBaseEncodesQueryFormAndJsonBodies() throws Exception {
        Local server = new Local(200, "{}");
        HashMap<String, String> data = new HashMap<>();
        // The value holds a space, a colon and an ampersand, which must be URL-encoded; the null
        // value must be sent as an empty one.
        data.put("m", "OTP :1234&more");
        data.put("appversion", null);

        // GET puts the pairs in the query; an empty token sends no Authorization header.
        HTTPBase.readJSONFeed(server.url + "/s.php", "GET", "", data);
        assertEquals("GET", server.method);
        // Compared as sets, since the HashMap's order is not defined.
        assertEquals(new HashSet<>(Arrays.asList("m=OTP+%3A1234%26more", "appversion=")), pairs(server.query));
        assertNull(server.auth);

        // An existing query in the URL is kept, and the pairs are joined after it.
        HTTPBase.readJSONFeed(server.url + "/s.php?term=1", "GET", "", data);
        assertEquals(new HashSet<>(Arrays.asList("term=1", "m=OTP+%3A1234%26more", "appversion=")), pairs(server.query));

        // POST sends the pairs form-encoded in the body, and a token becomes a Bearer header.
        HTTPBase.readJSONFeed(server.url + "/s.php", "POST", "tok", data);
        assertEquals("POST", server.method);
        assertNull(server.query);
        assertEquals("application/x-www-form-urlencoded", server.type);
        assertEquals(new HashSet<>(Arrays.asList("m=OTP+%3A1234%26more", "appversion=")), pairs(server.body));
        assertEquals("Bearer tok", server.auth);

        JSONObject json = new JSONObject().put("a", "b");
        // The six-argument form with true sends the JSONObject's text as the body; the map is null
        // here.
        HTTPBase.readJSONFeed(server.url + "/s.php", "POST", "", null, true, json);
        assertEquals("application/json", server.type);
        assertEquals(json.toString(), server.body);
        server.stop();
    }

    @Test
    public void httpBaseReturnsErrorBodiesAndThrowsWhenNoConnection() throws Exception {
        // An error status still returns the response body as text rather than throwing.
        Local server = new Local(500, "{\"error\":\"server down\"}");
        assertEquals("{\"error\":\"server down\"}", HTTPBase.readJSONFeed(server.url + "/s.php", "GET", "", new HashMap<String, String>()));
        server.stop();
        try {
            // Nothing listens on this port, so the call must throw IOException.
            HTTPBase.readJSONFeed(closedUrl(), "GET", "", new HashMap<String, String>());
            fail("no exception");
        } catch (IOException expected) {
        }
    }

    // ---- HTTPRequest ----

    @Test
    public void httpRequestReportsFailureParseErrorsAndWrapsArrays() throws Exception {
        // A refused connection gives only onConnectionFailed.
        assertEquals(Arrays.asList("failed"), request(closedUrl()));

        Local server = new Local(200, "not json");
        // A reply that is not JSON gives onJsonParseFailed.
        assertEquals(Arrays.asList("parse"), request(server.url + "/s.php"));
        server.reply = "[1,2]";
        // A JSON array reply is wrapped as a string under "data" and passed to onCompleted.
        assertEquals(Arrays.asList("completed {\"data\":\"[1,2]\"}"), request(server.url + "/s.php"));
        server.stop();
    }

    @Test
    public void httpRequestErrorKey() throws Exception {
        Local server = new Local(200, "{\"error\":\"no such student\"}");
        try {
            // An error value other than the recognised ones passes through to onCompleted.
            assertEquals(Arrays.asList("completed {\"error\":\"no such student\"}"), request(server.url + "/s.php"));
            server.reply = "{\"error\":\"unauthorized\"}";
            // "unauthorized" must call onRefreshTokenExpired and set the static refresh flag.
            assertEquals(Arrays.asList("expired"), request(server.url + "/s.php"));
            assertTrue(HTTPRequest.IS_ACCESS_TOKEN_REFRESHING);
            server.reply = "{\"error\":\"access_denied\"}";
            // "access_denied" is reported as a failed connection.
            assertEquals(Arrays.asList("failed"), request(server.url + "/s.php"));
        } finally {
            // Clears the flag even when an assertion fails, so the next test starts with it false.
            HTTPRequest.IS_ACCESS_TOKEN_REFRESHING = false;
            server.stop();
        }
    }

    // ---- helpers ----

    /** The seven permissions Homepage asks for are already allowed, as on a phone in use. */
    @After
    public void resetRefreshFlag() {
        // The flag is static, so a test that sets it would otherwise change how later requests
        // behave.
        HTTPRequest.IS_ACCESS_TOKEN_REFRESHING = false;
    }

    /**
     * Reads the "myprefer" preferences file, where the app's screens store the student and
     * credentials.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myprefer", Context.MODE_PRIVATE);
    }

    /**
     * Returns the record held in the portal's data, so a put on it changes what the portal
     * answers.
     */
    static JSONObject parent(String contact) throws JSONException {
        JSONArray parents = portal.data.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            if (parents.getJSONObject(i).getString("contact").equals(contact)) return parents.getJSONObject(i);
        }
        throw new AssertionError("no parent " + contact);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Settles after the click so any request it started has finished before the caller checks
     * results.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // android.R.id.message is the view that holds an AlertDialog's message text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Accepts the "We will send an OTP" dialog the screen `from` showed; on the OTP screen enters a
     * wrong code, then the one the SMS gateway was given for `number`. Returns the password screen.
     */
    static passwordenter throughOtp(Activity from, String number) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles so the OTP send request finishes and the portal has recorded the SMS.
        settle();
        Otpverify otp = next(from, Otpverify.class);
        // Takes the most recent SMS; it must begin with the number followed by ": ".
        String sms = portal.sms.get(portal.sms.size() - 1);
        assertTrue(sms, sms.startsWith(number + ": "));
        // Takes the four digits between a colon and a line break as the code.
        Matcher code = Pattern.compile(":(\\d{4})\n").matcher(sms);
        assertTrue(sms, code.find());
        // Five digits can never match the four-digit code, so this must be refused.
        type(otp, R.id.otpnumber, "12345");
        tap(otp, R.id.btnotpsubmit);
        // Advances the main looper's clock two seconds so work the OTP screen posted with a delay
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("OTP entered is incorrect", ShadowToast.getTextOfLatestToast());
        // The wrong code must not start the password screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
        type(otp, R.id.otpnumber, code.group(1));
        tap(otp, R.id.btnotpsubmit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(otp, passwordenter.class);
    }

    /** Taps the ward at `position` of the ward list and returns the Homepage it opens. */
    static Homepage pickWard(Selectward wards, int position, String name) {
        ListView list = (ListView) wards.findViewById(R.id.studselectlist);
        // Fails unless the ward list has exactly two rows.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(position, null, list);
        // The btnward view carries the ward's name and is the view that takes the tap.
        TextView ward = (TextView) row.findViewById(R.id.btnward);
        assertEquals(name, ward.getText().toString());
        ward.performClick();
        settle();
        return next(wards, Homepage.class);
    }

    /** Homepage of Rahul (102), reached through the ward list as the parent of two does. */
    static Homepage twinsHome() {
        // Position 0 is Rahul, ward 102.
        return pickWard(next(signIn("9876500001", "twins1"), Selectward.class), 0, "Rahul Nair");
    }

    static void assertAsksForNumber(phone p) {
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutmain).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.layoutshare).getVisibility());
        assertNull(shadowOf(p).getNextStartedActivity());
        // The stored number must be present and empty, not absent.
        assertEquals("", prefs().getString("numKey", "x"));
    }

    static HashSet<String> pairs(String s) {
        // Splits on & only; the pairs stay URL-encoded.
        return new HashSet<>(Arrays.asList(s.split("&")));
    }

    static String closedUrl() throws IOException {
        // Port 0 picks a free port; after close nothing listens on it, so a connection is refused.
        ServerSocket s = new ServerSocket(0);
        s.close();
        return "http://127.0.0.1:" + s.getLocalPort() + "/s.php";
    }

    /** Runs one HTTPRequest (GET, one parameter) and returns the callbacks it made, in order. */
    static List<String> request(String url) {
        // A synchronized list, since callbacks may come from a thread other than the test's.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        HashMap<String, String> data = new HashMap<>();
        data.put("id", "101");
        // An empty token and one id parameter; execute starts the request and settle waits for its
        // callbacks.
        new HTTPRequest(RuntimeEnvironment.getApplication(), data, "", HTTPRequest.METHOD.GET, new HTTPCallback() {
            public void onConnectionStarted() {
            }

            public void onConnectionFailed() {
                calls.add("failed");
            }

            public void onJsonParseFailed() {
                calls.add("parse");
            }

            public void onCompleted(JSONObject resultData) {
                calls.add("completed " + resultData);
            }

            public void onRefreshTokenExpired() {
                calls.add("expired");
            }
        }).execute(url);
        settle();
        // Returns a copy, so later changes to the list do not affect the caller.
        return new ArrayList<>(calls);
    }

    /** A plain server on 127.0.0.1 (reached without the proxy) that records the last request. */
    static class Local {
        final HttpServer server;
        final String url;
        /**
         * Volatile because the handler writes these on the server's thread and the test reads them
         * on its own.
         */
        volatile String method, query, body, type, auth, reply;

        Local(final int status, String reply) throws IOException {
            this.reply = reply;
            // Port 0 picks a free port; the real one is read back once the server has started.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", x -> {
                method = x.getRequestMethod();
                // The raw query keeps percent-encoding for comparison and is null when there is
                // none, as for POST.
                query = x.getRequestURI().getRawQuery();
                type = x.getRequestHeaders().getFirst("Content-Type");
                auth = x.getRequestHeaders().getFirst("Authorization");
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                InputStream in = x.getRequestBody();
                // Reads the whole body before replying, so body holds the full request.
                for (int c = in.read(); c != -1; c = in.read()) b.write(c);
                body = b.toString("UTF-8");
                // Uses the field, not the constructor argument, so a test can change server.reply
                // between requests.
                byte[] out = this.reply.getBytes(StandardCharsets.UTF_8);
                // Sends the exact byte length as the content length.
                x.sendResponseHeaders(status, out.length);
                OutputStream o = x.getResponseBody();
                o.write(out);
                o.close();
            });
            server.start();
            // The URL has no path; callers append one.
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }

        void stop() {
            // A delay of zero stops the server at once.
            server.stop(0);
        }
    }
}
