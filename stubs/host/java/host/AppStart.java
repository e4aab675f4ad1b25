package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ehome.stub.EhomeServer;

/**
 * The app's start, with Robolectric standing in for the Android device (the host). It starts the
 * ehome stand-in server, points the setting ehome.server at it, launches the manifest's launcher
 * activity through the manifest's application class, then opens each activity that the app starts
 * and prints what each screen shows. It only plays the host's part: it taps nothing.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final long QUIET_MILLIS = 8000;

	@Test
	public void start() throws Exception {
		EhomeServer server = EhomeServer.start(0);
		System.setProperty("ehome.server", server.baseUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			open(launch);
			long quiet = 0;
			while (quiet < QUIET_MILLIS) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next == null || next.getComponent() == null) {
					quiet += 100;
				} else {
					open(next);
					quiet = 0;
				}
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("==== " + type.getSimpleName() + " ====");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		} else if (view.getClass() != View.class && !(view instanceof TextView)) {
			System.out.println("  [" + view.getClass().getSimpleName()
					+ ((view.getId() >>> 24) == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "") + "]");
		}
	}
}
