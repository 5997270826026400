// The start: plays the host's part under Robolectric. It starts the web-service stand-in, opens the
// manifest's launcher activity on a phone with Bluetooth LE, prints the texts it shows and saves a
// screenshot to target/start.png. Run it with the README's start command.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.web.WebServiceStub;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, so the bitmap at 46 holds a picture
 * instead of a blank image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebServiceStub.start();
		Context context = RuntimeEnvironment.getApplication();
		// Set before the activity is built, so any Bluetooth LE check made while the activity sets
		// itself up already sees the feature.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// If the manifest declares no launcher activity, launch is null and this line throws
		// NullPointerException.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and becoming visible.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks that startup posted to the main looper, so the texts printed below
		// include what they set.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getName() + ", it shows:");
		print(root);
		// createBitmap throws IllegalArgumentException if the decor view has zero width or height,
		// that is, if it was never laid out.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Walks the views depth-first in child order; a view that is INVISIBLE or GONE is skipped with
	 * all of its children.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Buttons and edit fields are TextViews too, so they are printed; an empty text prints
			// the hint in brackets, or "(null)" when there is no hint.
			System.out.println("  [" + v.getClass().getSimpleName() + "] " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
