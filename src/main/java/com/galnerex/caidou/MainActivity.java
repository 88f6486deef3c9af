/*
 * Launcher activity that shows MockExamFragment as its whole content.
 */
package com.galnerex.caidou;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;

/**
 * The launcher: hosts the exam home.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself; replacing it
        // again would add a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MockExamFragment.newInstance())
                    .commit();
        }
    }
}
