package com.garbedex.store.Channel9.mainclass;

import android.os.Bundle;

import com.garbedex.store.Channel9.R;

/** An information page of the options menu: Contact_Us's page with its own heading and text. */
public class Cancellation_Policy extends Contact_Us {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heading.setText(R.string.cancellation_heading);
        tv.setText(R.string.cancellation_text);
    }
}
