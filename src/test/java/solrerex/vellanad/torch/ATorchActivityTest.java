/*
 * Drives the torch app end to end under Robolectric, launching the launcher activity with the
 * camera-flash feature switched on or off and all manifest permissions granted. Static helpers
 * read the app's state through shadows and reflection: the private camera field, the flash mode on
 * its parameters, view backgrounds and window brightness. Delayed work such as hiding controls and
 * ad timers runs when the paused main looper's clock is advanced with idle. SOS ticks, ad requests
 * and analytics hits come from other threads, so those tests also sleep in real time.
 */
package solrerex.vellanad.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's jobs, each run from the activity as the launcher starts it: a device with or without
 * a camera flash, the manifest's permissions granted. Run alone, {@link #start} is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ATorchActivityTest {

	/**
	 * Returns the controller rather than the activity so a test can recreate the screen; setup
	 * takes the activity through create, start and resume before any assertion runs.
	 */
	static ActivityController<? extends Activity> start(boolean flash) throws Exception {
		// Analytics logs under the GAv4 tag at debug level; without this, ShadowLog would not keep
		// those lines and awaitLog could never match them.
		ShadowLog.setLoggable("GAv4", Log.DEBUG);
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		// Grants exactly the permissions the package asks for, read back from its own package
		// info, so camera access needs no runtime prompt.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The activity class comes from the launch intent's component, so the test starts whatever
		// the manifest marks as launcher, the same way the home screen would.
		Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Class.forName(
				launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
	}

	/**
	 * Casts to ATorchActivity, so it throws ClassCastException if the launcher activity is some
	 * other class.
	 */
	static ATorchActivity launch(boolean flash) throws Exception {
		return (ATorchActivity) start(flash).get();
	}

	/**
	 * Advances the main looper's clock by the given time and runs every post that falls due;
	 * idle(0) runs only those already due.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A plain colour yields its ARGB value; any other drawable yields the resource id it was
	 * inflated from, so assertions can compare against Color constants or R.drawable ids.
	 */
	static int background(View view) {
		return view.getBackground() instanceof ColorDrawable
				? ((ColorDrawable) view.getBackground()).getColor()
				: shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static Camera camera(ATorchActivity a) {
		return ReflectionHelpers.getField(a, "camera");
	}

	/**
	 * Both conditions are needed: torch mode set on the parameters alone does not light the flash
	 * unless the preview is also running.
	 */
	static boolean lit(ATorchActivity a) {
		return Camera.Parameters.FLASH_MODE_TORCH.equals(a.p.getFlashMode())
				&& shadowOf(camera(a)).isPreviewing();
	}

	static float brightness(Activity a) {
		return a.getWindow().getAttributes().screenBrightness;
	}

	/** Touches the view 100 px below and 160 px right of its top left, clear of the main screen's buttons. */
	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
	}

	/** Waits real time for what another thread does, running the main looper's posts meanwhile. */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times with 20 ms sleeps, so it gives up after roughly ten seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(0);
		}
		// Checks the condition once more so a timeout fails with the given message.
		assertTrue(what, done.getAsBoolean());
	}

	static void awaitLog(String tag, String text) throws InterruptedException {
		waitFor(tag + ": " + text,
				() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text)));
	}

	@Test
	public void start() throws Exception {
		ATorchActivity a = launch(true);
		assertTrue(a.getApplication() instanceof AnalyticsApplication);
		assertEquals(1F, brightness(a), 0);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(Color.BLACK, background(a.findViewById(R.id.R1)));
		assertTrue(lit(a));
		assertEquals(R.drawable.torch_off1, background(a.findViewById(R.id.button1)));
		awaitLog("Ads", "Starting ad request.");
		awaitLog("GAv4", "t=screenview");
	}

	@Test
	public void recreatingTheScreenReleasesTheCameraAndTheNewOneLights() throws Exception {
		ActivityController<? extends Activity> controller = start(true);
		Camera camera = camera((ATorchActivity) controller.get());
		// recreate tears down the old instance and builds a new one on the same controller, which
		// must open its own camera.
		ATorchActivity recreated = (ATorchActivity) controller.recreate().get();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(lit(recreated));
	}

	@Test
	public void torchButtonTurnsTheFlashOffAndOn() throws Exception {
		ATorchActivity a = launch(true);
		View torch = a.findViewById(R.id.button1);
		torch.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.p.getFlashMode());
		assertFalse(shadowOf(camera(a)).isPreviewing());
		assertEquals(R.drawable.torch_on1, background(torch));
		torch.performClick();
		assertTrue(lit(a));
		assertEquals(R.drawable.torch_off1, background(torch));
	}

	@Test
	public void withoutAFlashTheWhiteScreenIsTheLight() throws Exception {
		ATorchActivity a = launch(false);
		assertEquals("No Flash found on your device\n\n\nWhite Screen will be Displayed Instead",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Color.WHITE, background(a.findViewById(R.id.R1)));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button1).getVisibility());
		assertEquals(R.drawable.bglight, background(a.findViewById(R.id.button2)));
		// No camera is opened on a device without a flash.
		assertNull(camera(a));
	}

	@Test
	public void screenLightTurnsTheBackgroundWhiteAndBlack() throws Exception {
		ATorchActivity a = launch(true);
		View light = a.findViewById(R.id.button2);
		light.performClick();
		assertEquals(Color.WHITE, background(a.findViewById(R.id.R1)));
		assertEquals(R.drawable.bglight, background(light));
		assertEquals(0, a.darkness);
		light.performClick();
		assertEquals(Color.BLACK, background(a.findViewById(R.id.R1)));
		assertEquals(R.drawable.bglightd, background(light));
		assertEquals(1, a.darkness);
	}

	@Test
	public void sosStartsStopsAndStartsAgain() throws Exception {
		ATorchActivity a = launch(true);
		View sos = a.findViewById(R.id.btn_sos);
		sos.performClick();
		assertEquals(R.drawable.sos_on, background(sos));
		// Starting SOS turns a lit torch off first, and the torch button is refused while SOS
		// runs.
		assertFalse("the lit torch goes off before the pattern", lit(a));
		a.findViewById(R.id.button1).performClick();
		assertEquals("SOS already ON, \nTurn off SOS to turn on Torch", ShadowToast.getTextOfLatestToast());
		assertFalse(lit(a));
		waitFor("the first tick turns the flash on", () -> lit(a));

		// Runs any posts the tick left on the main looper before the stop click, so they cannot
		// land after it.
		idle(0);
		sos.performClick();
		assertEquals(R.drawable.sos_off, background(sos));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.p.getFlashMode());
		// Real time covers more than one tick period of the other thread, so a leftover tick would
		// show as a nonzero k.
		Thread.sleep(600);
		idle(0);
		assertEquals("no tick after the stop", 0, a.k);

		sos.performClick();
		assertEquals(R.drawable.sos_on, background(sos));
		waitFor("the first tick turns the flash on", () -> lit(a));
	}

	@Test
	public void sosPatternStartsDarkTogglesOnItsTicksAndEndsEachCycleDark() throws Exception {
		ATorchActivity a = launch(false);
		View screen = a.findViewById(R.id.R1);
		a.findViewById(R.id.btn_sos).performClick();
		// Each character is one tick of a cycle; a 1 means the screen colour flips on that tick, a
		// 0 means it stays.
		String toggles = "1111110000100001000010000100001000011111110";
		// perCycle counts the flips in one full cycle, 18 here, an even number, so each cycle ends
		// on the colour it started with.
		int perCycle = toggles.replace("0", "").length(), cycle = 0, k = 0;
		while (cycle == 0 || k < 3) {
			Thread.sleep(20);
			idle(0);
			// The activity's tick counter dropping below the last value seen means it wrapped to a
			// new cycle.
			if (a.k < k) cycle++;
			k = a.k;
			int flips = cycle * perCycle;
			// Example: in cycle 1 at tick 3, flips = 18 + 1 + 1 + 1 = 21, which is odd, so the
			// screen must be white; at cycle 0, tick 0 gives 0 flips and black.
			for (int tick = 1; tick <= k; tick++) flips += toggles.charAt(tick - 1) - '0';
			assertEquals("tick " + k + " of cycle " + cycle, flips % 2 == 1 ? Color.WHITE : Color.BLACK,
					background(screen));
		}
	}

	@Test
	public void controlsHideAndATouchShowsThem() throws Exception {
		ATorchActivity a = launch(true);
		View info = a.findViewById(R.id.button_im), close = a.findViewById(R.id.xclose);
		// After 1800 ms without a touch, the info and close controls hide and the window dims to
		// 0.1.
		idle(1800);
		assertEquals(View.INVISIBLE, info.getVisibility());
		assertEquals(View.INVISIBLE, close.getVisibility());
		assertEquals(0.1F, brightness(a), 0.001);

		touch(a.findViewById(R.id.R1));
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(1F, brightness(a), 0);
		idle(2000);
		touch(a.findViewById(R.id.R1));
		idle(1600);
		assertEquals(View.INVISIBLE, info.getVisibility());
		assertEquals(0.1F, brightness(a), 0.001);
		touch(a.findViewById(R.id.R1));
		idle(2000);
		// This touch falls while the controls are shown, so it must not start a countdown that
		// hides them 2000 ms later.
		assertEquals("no second countdown from the touch while shown", View.VISIBLE, info.getVisibility());
		assertEquals(1F, brightness(a), 0);
	}

	@Test
	public void exitAsksAndOnlyYesEndsTheProcess() throws Exception {
		ATorchActivity a = launch(true);
		// The back key opens a confirmation dialog; No only dismisses it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.xclose).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Allows every other check, but turns System.exit into an exception carrying its status,
		// so the Yes button's exit does not stop the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			fail("Yes did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager afterwards lets later tests exit normally.
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutScreenOpensItsLinksAndBackReturnsToAWorkingMainScreen() throws Exception {
		ATorchActivity a = launch(true);
		Camera camera = camera(a);
		a.findViewById(R.id.button_im).performClick();
		int[] views = {R.id.hyperlink_Self_App, R.id.image_rate, R.id.hyperlink_Self, R.id.hyperlink_fb,
				R.id.image_fb, R.id.mail_to};
		String[] links = {"market://details?id=solrerex.vellanad.torch",
				"market://details?id=solrerex.vellanad.torch", "market://search?q=pub:Example Developer",
				"http://www.facebook.com/example.developer", "http://www.facebook.com/example.developer",
				"mailto:developer@mail.example"};
		// Each view is touched, not clicked, and must start exactly one VIEW intent with the
		// matching link.
		for (int i = 0; i < views.length; i++) {
			touch(a.findViewById(views[i]));
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(links[i], intent.getDataString());
		}
		a.findViewById(R.id.back).performClick();
		assertNotNull(a.findViewById(R.id.R1));
		// Returning from the about screen keeps the same camera object rather than opening a new
		// one.
		assertSame(camera, camera(a));
		View sos = a.findViewById(R.id.btn_sos);
		sos.performClick();
		assertEquals(R.drawable.sos_on, background(sos));
		// A second click stops SOS again so its ticks do not go on after the test.
		sos.performClick();
	}

	@Test
	public void bannerRequestsAnAdAndGoesAfter63Seconds() throws Exception {
		ATorchActivity a = launch(true);
		AdView banner = (AdView) a.findViewById(R.id.adView);
		assertEquals(1, banner.getChildCount());
		// 63 seconds of looper time after launch, the banner's ad view has been removed from it.
		idle(63000);
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void interstitialLoadsAt27SecondsAndShowsWhenLoaded() throws Exception {
		ATorchActivity a = launch(true);
		// The interstitial is not created before 27 seconds of looper time.
		idle(26000);
		assertNull(ReflectionHelpers.getField(a, "interstitial"));
		idle(1000);
		InterstitialAd interstitial = ReflectionHelpers.getField(a, "interstitial");
		assertEquals("ca-app-pub-0000000000000000/0000000000", interstitial.getAdUnitId());
		assertTrue(interstitial.isLoading());
		// Its ad listener is set only between 89 and 90 seconds after launch.
		idle(62000);
		assertNull(interstitial.getAdListener());
		idle(1000);
		assertNotNull(interstitial.getAdListener());
	}

	@Test
	public void analyticsSendsTheTorchScreenViewAndEvent() throws Exception {
		ATorchActivity a = launch(true);
		// The activity must use the Application's single tracker, not a tracker of its own.
		assertSame(((AnalyticsApplication) a.getApplication()).getDefaultTracker(),
				ReflectionHelpers.getField(a, "mTracker"));
		awaitLog("GAv4", "cd=Torch, cid=");
		awaitLog("GAv4", "t=screenview, tid=UA-00000000-0");
		awaitLog("GAv4", "ea=Main View, ec=Torch-");
	}
}
