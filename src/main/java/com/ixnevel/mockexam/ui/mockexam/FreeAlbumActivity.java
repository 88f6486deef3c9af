/*
 * Activity that adds nothing of its own; creation is handled by its base class.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;

public class FreeAlbumActivity extends BaseFreeAlbumActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
