/*
 * Boots the app under Robolectric and asks the package manager for its launcher intent. It builds
 * that activity through its full start-up and draws its window into a bitmap, which it saves as a
 * PNG. The screen size comes from the @Config qualifiers: 360dp by 640dp at xhdpi (2x) gives a
 * 720x1280 pixel picture. NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (not part of the test run): boots MyApplication, launches the activity the
 * manifest names for the launcher and writes the screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no MAIN/LAUNCHER
		// activity, and the getComponent call below would then throw.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, post-create, resume and visible, so the window's views exist
		// before drawing.
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		// Runs the tasks the activity posted to the main looper during start-up, so their changes
		// to the views are on screen.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out here with EXACTLY specs of the display size,
		// 720x1280, so draw renders a full screen rather than a zero-sized view.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));

		File png = new File("target/launcher.png");
		// Creates target/ when it does not exist yet, or the stream below would fail.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// For PNG the quality of 100 is ignored, since the format is lossless; compress
			// returns false when encoding fails.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG not written");
			}
		}
		System.out.println("Launcher screen written to " + png.getAbsolutePath());
	}
}
