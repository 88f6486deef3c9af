/*
 * Starts TestBackend, sets up MainActivity and polls until the list is shown with a first child
 * holding an item-name view, which means a server row rather than the loading one. It then
 * measures and lays out the decor view at 720 by 1280 pixels, which is 360 by 640dp at xhdpi's
 * factor of 2. Finally it draws the view into a bitmap and writes a PNG.
 */
package com.galnerex.caidou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the launcher activity against the backend stand-in, waits for the
 * visible list and saves the screen as target/app-start.png. Run alone: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity loads asynchronously, so the test waits on this condition instead of
        // checking once.
        TestBackend.await(() -> {
            RecyclerView list = activity.findViewById(com.ixnevel.corelib.R.id.recycler_view);
            return list != null && list.isShown() && list.getChildCount() > 0
                    && list.getChildAt(0).findViewById(com.ixnevel.mockexam.R.id.id_item_name) != null;
        });
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/app-start.png");
        // try-with-resources closes the stream even if compressing fails; the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen to " + file.getPath());
    }
}
