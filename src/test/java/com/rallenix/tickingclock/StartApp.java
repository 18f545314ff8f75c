package com.rallenix.tickingclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import databinding.ActivityMainBinding;

/**
 * The README's start command: Robolectric as the Android host launches SplashActivity, follows it
 * to MainActivity and starts MainService as asked, then prints the main screen and saves
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Building AppRun launches the splash screen, follows it to the main activity and starts
        // the service.
        AppRun app = new AppRun();
        // The service's own clock tick runs on its thread; its time reaches the tab on the main thread.
        Thread.sleep(1100);
        // Runs the main-thread work that the service posted during the wait, so the clock text is
        // filled in.
        AppRun.idle(100);
        ActivityMainBinding binding = app.activity.getBinding();
        StringBuilder screen = new StringBuilder("Main screen of " + app.activity.getClass().getSimpleName() + "\n  tabs:");
        for (int i = 0; i < binding.tabLayoutMain.getTabCount(); i++) {
            screen.append(" [").append(binding.tabLayoutMain.getTabAt(i).getText()).append(']');
        }
        screen.append("\n  clock: ").append(((TextView) app.activity.findViewById(R.id.textView_clock)).getText().toString().replace('\n', ' '));
        for (View button : new View[]{binding.floatingActionButtonKeepScreen, binding.floatingActionButtonTickOn, binding.floatingActionButtonMenu}) {
            screen.append("\n  button: ").append(button.getContentDescription());
        }
        screen.append("\n  service in foreground: ").append(org.robolectric.Shadows.shadowOf(app.service).getLastForegroundNotification() != null);
        System.out.println(screen);
        View root = app.activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels at the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Throws if the target directory does not exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: target/screenshot.png");
        app.stop();
    }
}
