/*
 * Builds its screen in code: a vertical layout holding the warning text and then an exit button
 * whose click calls the inherited closeAllActivities.
 */
package com.melvalia.android.AppKLMF.play;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.BaseActivity;

/**
 * Tells that a cheat tool runs; its one button closes every screen, the game's too.
 */
public class WarningActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.warning_invalid_app);
        layout.addView(text);
        Button button = new Button(this);
        button.setText(R.string.warning_exit);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // GameStartTest expects this to finish the game's MIDlet as well as this screen.
                closeAllActivities();
            }
        });
        // The button must stay the layout's second child, because GameStartTest finds and clicks
        // it at index 1.
        layout.addView(button);
        setContentView(layout);
    }
}
