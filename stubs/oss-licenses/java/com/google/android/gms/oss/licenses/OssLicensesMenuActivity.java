/*
 * Stand-in for the licences screen of play-services-oss-licenses, which no registry here serves.
 * It keeps the library's class name so AboutLicensesClickListener can start it, and shows the
 * app's libraries with their licences in a plain TextView built in code.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {

    private static final String LICENSES = "Open source licenses\n\n"
            + "AndroidX - Apache License 2.0\n"
            + "Material Components for Android - Apache License 2.0\n"
            + "Room - Apache License 2.0\n"
            + "Glide - Simplified BSD License, parts Apache License 2.0\n"
            + "Retrofit - Apache License 2.0\n"
            + "OkHttp - Apache License 2.0\n"
            + "Gson - Apache License 2.0\n"
            + "dnsjava - BSD 2-Clause License\n"
            + "ThreeTenBP - BSD 3-Clause License\n"
            + "Play Core - Play Core Software Development Kit Terms of Service\n"
            + "Firebase Analytics - Android Software Development Kit License\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(LICENSES);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
