/*
 * Shows either a login button or the stored user name with a logout button, depending on whether
 * the local database holds a login row. onCreate counts rows with viewData, and fetchtable runs
 * only when that count is positive, reading the name and id through fetchTable1's cursor. Logout
 * deletes that login row by id, clears the AddToCart and Onehrcart tables, then opens Login and
 * finishes this screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.database.DB_helper;

public class My_Account extends Activity implements View.OnClickListener {
    Button login,logout;
    TextView username;
    DB_helper mydb;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * Filled by fetchtable and read by the logout branch of onClick.
     */
    String[] ids;
    String user_name;
    int i = 0;
    int Ucount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_account);
        login = (Button) findViewById(R.id.Login);
        logout = (Button) findViewById(R.id.Logout);
        username=(TextView)findViewById(R.id.User_name);
        login.setOnClickListener(this);
        logout.setOnClickListener(this);
        mydb=new DB_helper(this);
        // When Ucount is 0, fetchtable is skipped and user_name stays null. The name view is set
        // to null text but is hidden right after.
        Ucount = mydb.viewData();
        System.out.println("count : " + Ucount);
        if (Ucount > 0) {
            fetchtable();
        }
        username.setText(user_name);
        if (Ucount == 0) {
            username.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        } else {
            login.setVisibility(View.GONE);
        }

    }
    /**
     * Column 1 goes to user_name and column 0 to ids, so after the loop user_name holds the last
     * row's name. The cursor and database are closed before returning.
     */
    private void fetchtable() {
        db=mydb.getReadableDatabase();
        cursor=mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        do {
            user_name=cursor.getString(1);
            ids[i] = cursor.getString(0);
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.Login: {
                // This repeats the condition under which the login button is visible at all.
                if (Ucount == 0) {
                    startActivity(new Intent(My_Account.this, Login.class));
                }
                break;
            }
            case R.id.Logout:{
                // All three deletions share one database handle, which is closed before Login
                // starts. finish then removes this screen, so back does not return to the
                // logged-in view.
                db=mydb.getReadableDatabase();
                mydb.deleteProperty(ids[i],"Login",db);
                mydb.deletetable("AddToCart",db);
                mydb.deletetable("Onehrcart",db);
                db.close();
                startActivity(new Intent(My_Account.this, Login.class));
                finish();
                break;
            }
        }
    }
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        finish();
    }
}
