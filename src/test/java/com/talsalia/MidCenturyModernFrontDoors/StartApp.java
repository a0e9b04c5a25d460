/*
 * Runs the launcher activity from AppHost with native rendering, walks its decor view to gather
 * and print the visible texts, then renders the same view offscreen into a bitmap and writes it to
 * disk as a PNG.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric: launches the MAIN/LAUNCHER activity, prints the
 * texts on its screen and saves the screen as target/home.png. Run it with
 * {@code mvn test -Dtest=StartApp}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity home = AppHost.launch();
        View screen = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppHost.texts(screen, texts);
        texts.forEach(System.out::println);
        // The bitmap takes the decor view's laid-out size, so the activity must already have been
        // laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot open; try-with-resources closes the file even if compress fails.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/home.png");
    }
}
