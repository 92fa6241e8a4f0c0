/*
 * Resolves the launch intent through the package manager and builds the named activity class from
 * it. It then idles the main looper, reads views by id and renders the decor view into a bitmap of
 * the same size.
 */
package com.selnovo.islam.dua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, as a phone would: launches the manifest's
 * LAUNCHER activity, prints what its screen shows and writes it to target/screen.png.
 * Not a test (surefire's patterns skip it): run it with mvn -q test -Dtest=ShowApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @Test
    public void show() throws Exception {
        // The class comes from the manifest, so this follows whichever activity is marked as
        // launcher; asSubclass throws if that class is not an Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.category_recyclerview);
        // Only rows attached to the RecyclerView are counted, so rows outside the screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tv_cagegory_no)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_luga_title)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_eng_title)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view, and the NATIVE graphics mode is what
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must already exist;
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
