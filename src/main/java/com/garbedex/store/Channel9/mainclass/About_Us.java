package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garbedex.store.Channel9.R;

public class About_Us extends Activity implements View.OnClickListener  {

    ImageButton ib;
    TextView tv,heading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_us);

        ib = (ImageButton) findViewById(R.id.Back);
        tv = (TextView) findViewById(R.id.textView2);
        heading = (TextView) findViewById(R.id.textView1);

        heading.setText(R.string.about_heading);
        tv.setText(R.string.about_text);

        ib.setOnClickListener(this);

        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

        tv.setTypeface(typefacereg);
        heading.setTypeface(typefaceregbold);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.Back:
                finish();
                break;

        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
