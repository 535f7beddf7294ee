/*
 * This run makes no assertions. It starts MainActivity under Robolectric and runs the main
 * looper's pending work. It then walks the window's view tree depth-first, printing every visible
 * non-empty text. It does the same for each dialog still showing, and finally renders the decor
 * view into a bitmap written as a PNG file.
 */
package com.obribex.weekly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start here: opens MainActivity under Robolectric (on the tab given by -Dhome, Home by
 * default) at a phone's usual density (xxhdpi), prints the texts on its screen and saves it as
 * target/screen.png.
 * Run: mvn -q test -Dtest=StartApp [-Dhome=4]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the "home" system property and falls back to 0 when it is unset
        // or not a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("home", Integer.getInteger("home", 0));
        // setup() takes the activity through create, start, resume and visible, so the views are
        // laid out before they are read.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs anything posted to the main looper during startup, so late changes show up in the
        // printout and the image.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list can still hold dialogs that were dismissed, so only those
            // still showing are printed.
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so this relies on a target folder
        // existing there, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with all its children, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
