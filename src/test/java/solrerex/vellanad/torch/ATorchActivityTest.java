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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;

/**
 * The app's jobs, each run from the activity as the launcher starts it: a device with or without
 * a camera flash, the manifest's permissions granted. Run alone, {@link #start} is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ATorchActivityTest {

	static ATorchActivity launch(boolean flash) throws Exception {
		ShadowLog.setLoggable("GAv4", Log.DEBUG);
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
		return (ATorchActivity) Robolectric.buildActivity(Class.forName(
				launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int background(View view) {
		return view.getBackground() instanceof ColorDrawable
				? ((ColorDrawable) view.getBackground()).getColor()
				: shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static Camera camera(ATorchActivity a) {
		return ReflectionHelpers.getField(a, "camera");
	}

	static boolean lit(ATorchActivity a) {
		return Camera.Parameters.FLASH_MODE_TORCH.equals(a.p.getFlashMode())
				&& shadowOf(camera(a)).isPreviewing();
	}

	static float brightness(Activity a) {
		return a.getWindow().getAttributes().screenBrightness;
	}

	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static void await(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.contains(text)) return;
			}
			Thread.sleep(50);
		}
		fail(tag + " never logged " + text);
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
		await("Ads", "Starting ad request.");
		await("GAv4", "t=screenview");
	}
}
