/*
 * Drives the account screens through Robolectric against the in-process StoreServer, which AppTest
 * resets before each test. Each test fills a screen's fields and clicks, then uses await to wait
 * for a toast, a dialog field or a started activity before asserting on both the screen and the
 * server. signedIn reads the app's local login table, and logIn opens Login and waits for its
 * toast. pdu builds the raw SMS that the sign-up OTP reader receives in the SMS_RECEIVED
 * broadcast.
 */
package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.Forget_Password;
import com.garbedex.store.Channel9.mainclass.HomeScreen;
import com.garbedex.store.Channel9.mainclass.Login;
import com.garbedex.store.Channel9.mainclass.Sign_up;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sign up with the OTP delivered by SMS, log in and out, forgotten password. */
public class AccountTest extends AppTest {

    private static List<String> signedIn() {
        // Lists column 1 of every row that fetchTable1 returns, which holds the logged-in e-mail;
        // an empty list means no one is signed in.
        DB_helper helper = new DB_helper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = helper.fetchTable1(db);
        List<String> users = new ArrayList<>();
        while (c.moveToNext()) users.add(c.getString(1));
        c.close();
        return users;
    }

    private static Login logIn(String email, String password) {
        // The toast record is reset first so that the await below waits for this login's toast and
        // not an earlier one; both right and wrong passwords must show a toast for it to return.
        ShadowToast.reset();
        Login login = open(Login.class, new Intent());
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** An SMS-DELIVER PDU (GSM, UCS-2 body), as the radio hands it to the SMS_RECEIVED broadcast. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address-length byte counts the digits before any padding.
        out.write(from.length());
        out.write(0x81);
        // Digits are packed two to a byte with each pair swapped, and an F pads odd lengths. For
        // example, "5550100" becomes "5550100F", which gives the bytes 0x55, 0x05, 0x01 and 0xF0.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The body is UTF-16 big-endian at two bytes a character, and its byte count is written in
        // one byte; "Your parcel is on its way" gives 50.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    @Test
    public void signUpFillsTheOtpFromTheSmsAndSignsIn() {
        String phone = "9812345670";
        Sign_up signUp = open(Sign_up.class, new Intent());
        ((EditText) signUp.findViewById(R.id.Fname)).setText("Meera");
        ((EditText) signUp.findViewById(R.id.Lname)).setText("Iyer");
        ((EditText) signUp.findViewById(R.id.Email)).setText("meera@example.com");
        ((EditText) signUp.findViewById(R.id.Password)).setText("meera123");
        ((EditText) signUp.findViewById(R.id.Mobileno)).setText(phone);
        ((EditText) signUp.findViewById(R.id.Address)).setText("3 Lake Road");
        ((EditText) signUp.findViewById(R.id.Pincode)).setText("560001");
        // The city must already be filled in from the pincode as soon as it is typed, before any
        // submit.
        assertEquals("Bengaluru", ((TextView) signUp.findViewById(R.id.City)).getText().toString());
        signUp.findViewById(R.id.Submit).performClick();
        await(() -> server.lastSms(phone) != null);
        // A message from the same sender without the code is broadcast first. The await below then
        // relies on the later message to fill the sixth OTP box.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("5550100", "Your parcel is on its way")}).putExtra("format", "3gpp"));

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("5550100", server.lastSms(phone))})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> ((EditText) dialog.findViewById(R.id.editTextOtp6)).length() == 1);

        dialog.findViewById(R.id.buttonConfirm).performClick();
        // Confirming must lead to HomeScreen, create the account on the server and leave exactly
        // this user in the local login table.
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(HomeScreen.class.getName(),
                shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.user("meera@example.com"));
        assertEquals(List.of("meera@example.com"), signedIn());
    }

    @Test
    public void aWrongOtpIsRefused() {
        Sign_up signUp = open(Sign_up.class, new Intent());
        ((EditText) signUp.findViewById(R.id.Fname)).setText("Kiran");
        ((EditText) signUp.findViewById(R.id.Lname)).setText("Das");
        ((EditText) signUp.findViewById(R.id.Email)).setText("kiran@example.com");
        ((EditText) signUp.findViewById(R.id.Password)).setText("kiran123");
        ((EditText) signUp.findViewById(R.id.Mobileno)).setText("9812345671");
        ((EditText) signUp.findViewById(R.id.Address)).setText("5 Hill Road");
        ((EditText) signUp.findViewById(R.id.Pincode)).setText("560001");
        signUp.findViewById(R.id.Submit).performClick();
        await(() -> server.lastSms("9812345671") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pulls the standalone six-digit number from the SMS and picks a guess that differs from
        // it. Code 482913 gives 000000 and code 000000 gives 111111; text with no such number
        // stays whole and also gives 000000.
        String wrong = server.lastSms("9812345671").replaceAll(".*\\b(\\d{6})\\b.*", "$1").equals("000000") ? "111111" : "000000";
        int[] boxes = {R.id.editTextOtp1, R.id.editTextOtp2, R.id.editTextOtp3, R.id.editTextOtp4, R.id.editTextOtp5, R.id.editTextOtp6};
        // One digit goes into each of the six boxes, in order.
        for (int i = 0; i < 6; i++) ((EditText) dialog.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        ShadowToast.reset();
        dialog.findViewById(R.id.buttonConfirm).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        // After the refusal the server must hold no account for this e-mail.
        assertNull(server.user("kiran@example.com"));
    }

    @Test
    public void anUnknownPincodeStopsSignUp() {
        Sign_up signUp = open(Sign_up.class, new Intent());
        ((EditText) signUp.findViewById(R.id.Pincode)).setText("999999");
        ((EditText) signUp.findViewById(R.id.Fname)).setText("Kiran");
        ((EditText) signUp.findViewById(R.id.Lname)).setText("Das");
        ((EditText) signUp.findViewById(R.id.Email)).setText("kiran2@example.com");
        ((EditText) signUp.findViewById(R.id.Password)).setText("kiran123");
        ((EditText) signUp.findViewById(R.id.Mobileno)).setText("9812345672");
        ((EditText) signUp.findViewById(R.id.Address)).setText("5 Hill Road");
        signUp.findViewById(R.id.Submit).performClick();
        assertEquals("Service is not available", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSms("9812345672"));
    }

    @Test
    public void logInAndAWrongPassword() {
        Login wrong = logIn("asha@example.com", "nope");
        // A wrong password stores no login and leaves Login open; the right one finishes Login
        // with result code 2 and stores the e-mail.
        assertTrue(signedIn().isEmpty());
        assertTrue(!wrong.isFinishing());

        Login right = logIn("asha@example.com", "asha1234");
        assertTrue(right.isFinishing());
        assertEquals(2, shadowOf(right).getResultCode());
        assertEquals(List.of("asha@example.com"), signedIn());
    }

    @Test
    public void aSecondUserReplacesTheFirst() {
        logIn("asha@example.com", "asha1234");
        logIn("vikram@example.com", "vikram123");
        // After two logins the table holds only the second e-mail.
        assertEquals(List.of("vikram@example.com"), signedIn());
    }

    @Test
    public void logOutEmptiesBothCarts() {
        logIn("asha@example.com", "asha1234");
        DB_helper helper = new DB_helper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // One row goes into each cart table directly through DB_helper, so the test does not
        // depend on the cart screens.
        helper.insertCartInfo("1", "501", "7", "img", "12999.00", "Nova X1", "1", "12999.00", "Black 64GB", db);
        helper.insertOnehrCartInfo("3", "503", "img", "9999.00", "Orbit S5", "1", "9999.00", "quickstore.example", "9", "Black 32GB", db);

        HomeScreen home = open(HomeScreen.class, new Intent());
        // Clicking Myaccount while signed in must clear the login, empty both counts read back
        // below, and then start Login.
        shadowOf(home).clickMenuItem(R.id.Myaccount);
        assertTrue(signedIn().isEmpty());
        assertEquals(0, helper.viewData3());
        assertEquals(0, helper.viewData6());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordKnownAndUnknown() {
        Forget_Password known = open(Forget_Password.class, new Intent());
        ((EditText) known.findViewById(R.id.Email)).setText("asha@example.com");
        // A registered address leads to Login, while the unknown one must end with a toast and
        // without Login being started.
        known.findViewById(R.id.Send).performClick();
        await(() -> shadowOf(known).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());

        ShadowToast.reset();
        Forget_Password unknown = open(Forget_Password.class, new Intent());
        ((EditText) unknown.findViewById(R.id.Email)).setText("nobody@example.com");
        unknown.findViewById(R.id.Send).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(unknown).getNextStartedActivity();
        assertTrue(next == null || !Login.class.getName().equals(next.getComponent().getClassName()));

        ShadowToast.reset(); // an address with a sub-domain and capitals is a valid address
        // This address must pass the format check and reach the server, which gives the
        // not-registered message, and the progress bar must end hidden.
        Forget_Password other = open(Forget_Password.class, new Intent());
        ((EditText) other.findViewById(R.id.Email)).setText("Nobody@Mail.example.co.in");
        other.findViewById(R.id.Send).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This e-mail is not registered, please sign up", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, other.findViewById(R.id.progressBar1).getVisibility());
    }
}
