package find.my.device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import find.my.device.presentation.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: MainActivity in Robolectric, against the backend stand-in
 * on loopback. Prints the texts on the screen and writes a screenshot. Not a test: run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Runs through JUnitCore so the Robolectric runner sets up the Android environment; the exit
     * code is 1 if the run failed.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Let the app talk to the backend and settle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on the screen:");
        printTexts(root);
        // Relative to the working directory, so run from the project root.
        File screenshot = new File("target/screenshot.png").getAbsoluteFile();
        // Sized from the laid-out decor view. NATIVE graphics mode is what makes draw() produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Screenshot: " + screenshot);
    }

    /**
     * Skips invisible and gone views along with their whole subtrees, and empty texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
