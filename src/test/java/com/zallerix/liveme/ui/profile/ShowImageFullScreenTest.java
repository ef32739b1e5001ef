/*
 * Serves a 64x48 PNG from the test server's uploads, opens ShowImageFullScreenActivity with that
 * upload's address as the "imgUrl" extra, and waits until its photo view holds a BitmapDrawable of
 * the same width. The matching width shows the image was fetched and decoded. The backend is
 * started before each test and stopped after it.
 */
package com.zallerix.liveme.ui.profile;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** An image shown full screen, loaded from the server by its address. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageFullScreenTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void showsTheImageTheServerServes() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Only the decoded width is compared later, so a blank RGB image of known size is enough.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Server state is changed under its own monitor, as in every test here, since the server
        // may read it from another thread.
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.uploads.put("face.png", png.toByteArray());
        }
        // The address is base_url plus "uploads/face.png", which is the same key stored in uploads
        // above.
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "uploads/face.png";

        ShowImageFullScreenActivity screen = TestBackend.buildActivity(ShowImageFullScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageFullScreenActivity.class).putExtra("imgUrl", url)).setup().get();

        assertTrue(TestBackend.waitFor(() -> screen.photoView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.photoView.getDrawable()).getBitmap().getWidth() == 64, 10_000));
    }
}
