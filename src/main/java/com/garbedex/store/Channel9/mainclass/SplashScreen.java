/*
 * Decides at launch whether to ask about push notifications, then hands over to HomeScreen. When
 * viewData7 reports a count above 0 it opens the home screen at once. Otherwise a dialog that
 * cannot be dismissed offers Yes, which registers with Google Cloud Messaging in the background,
 * stores the id and passes it on, or No, which skips registration. Every path ends in openHome,
 * which also closes this screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garbedex.store.Channel9.constants.Checklist;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.pushnotification.Config;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/** The launcher: asks once to allow push notifications, registers for them, then opens HomeScreen. */
public class SplashScreen extends AppCompatActivity {

    DB_helper mydb;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mydb = new DB_helper(this);
        // A count above 0 skips the dialog and opens home without a registration id.
        if (mydb.viewData7() > 0) {
            openHome(null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
            builder.setTitle(Checklist.APPNAME);
            builder.setMessage(Checklist.SPLASHMESSAGE);
            // The dialog cannot be dismissed, so the user must choose a button, and both buttons
            // lead to openHome.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new RegisterPush().execute();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openHome(null);
                }
            });
            builder.show();
        }
    }

    public class RegisterPush extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // register is a blocking network call, so it runs off the UI thread; an
                // IOException yields a null id.
                return GoogleCloudMessaging.getInstance(getApplicationContext()).register(Config.GOOGLE_PROJECT_ID);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String regId) {
            System.out.println("regId: " + regId);
            // The id is stored only when registration succeeded, but home opens in either case.
            if (regId != null) {
                db = mydb.getWritableDatabase();
                mydb.insertgcminfo(regId, db);
            }
            openHome(regId);
        }
    }

    /**
     * The regId extra is added only when an id exists. finish removes the splash so that Back from
     * HomeScreen does not return to it.
     */
    private void openHome(String regId) {
        Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
        if (regId != null) {
            intent.putExtra("regId", regId);
        }
        startActivity(intent);
        finish();
    }
}
