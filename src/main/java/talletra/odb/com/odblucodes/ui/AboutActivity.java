/*
 * Shows the about screen: on creation the activity only inflates activity_about as its content.
 */
package talletra.odb.com.odblucodes.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import talletra.odb.com.odblucodes.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
