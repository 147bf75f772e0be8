/*
 * Renders a chosen game under Robolectric with native graphics, so that drawing makes real pixels.
 * It plays the requested number of full turns, each waiting until the view takes input again, and
 * saves the whole window.
 */
package com.evrazo.timor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start on this machine, with Robolectric as the host: starts the game named by -Dgame,
 * sends -Dtaps taps on the die and writes the screen to target/<game>.png. Run only by name:
 * mvn -q test -Dtest=Play -Dgame=TwoPlayerGameActivity -Dtaps=6
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        // Without -Dgame the solitaire GameActivity runs.
        String game = System.getProperty("game", "GameActivity");
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName("com.evrazo.timor." + game).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        View view = Player.view(activity);
        // Integer.getInteger gives 1 when -Dtaps is absent or not a number; a value of zero or
        // less plays no turn.
        for (int i = Integer.getInteger("taps", 1); i > 0; i--) {
            Player.play(view);
        }
        // Lets work the view has already posted run before the frame is drawn.
        Player.idle(100);
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view, so everything in the window lands in the image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under Maven; the stream is closed
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/" + game + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
