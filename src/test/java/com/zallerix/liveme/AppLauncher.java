package com.zallerix.liveme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app outside the test suite: the backend stand-in, then the launcher activity from the
 * manifest's launcher intent, following each screen the app opens; prints each screen's view tree
 * and writes a screenshot of the last one. Not a test (Surefire skips it).
 * Run: mvn -q test-compile exec:exec  (add -Dapp.session=seed-token-1 for a saved session)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Running the class through JUnitCore lets the RobolectricTestRunner named on the class build
     * the Android environment. Each failure's trace goes to stderr, and the process exit status is
     * 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        TestBackend.start();
        try {
            // With the default empty string, saveSession is skipped and no session is stored
            // before the launch.
            String token = System.getProperty("app.session", "");
            if (!token.isEmpty()) {
                TestBackend.saveSession(token);
            }
            Activity activity = TestBackend.launch();
            // The loop dumps the current screen before waiting up to ten seconds for the next one.
            // It stops early when waitForNextActivity returns null, which happens on a timeout or
            // a permission prompt. After five rounds a sixth screen may already be open; it gets
            // the screenshot but is never dumped.
            for (int screens = 0; screens < 5; screens++) {
                System.out.println("== " + activity.getClass().getName());
                dump(activity.getWindow().getDecorView(), 1);
                Intent next = TestBackend.waitForNextActivity(10_000);
                if (next == null) {
                    break;
                }
                activity = TestBackend.open(next);
            }
            // The size comes from the laid-out decor view. Under the class's qualifiers (360x640
            // dp at xhdpi, density 2), a view filling the screen would be 720 by 1280 pixels.
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The app.screenshot property overrides the path; a relative path resolves against the
            // working directory.
            String out = System.getProperty("app.screenshot", "target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot of " + activity.getClass().getSimpleName() + " -> " + out);
        } finally {
            TestBackend.stop();
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Each depth level adds
     * two spaces, and starting at depth 1 indents the tree under the "==" header line.
     */
    private static void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id with no resource entry, such as one made at
            // runtime; the line is then printed without a name.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        // Only non-empty text is shown, in double quotes, so empty labels add no noise.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }
}
