/*
 * Runs a flashlight screen that lights the camera flash through the legacy Camera API in torch
 * mode, or turns the whole screen white on devices without a flash. main() builds the layout and
 * wires the torch, background-light, about and close buttons. fn_action_sos() then wires the SOS
 * button to a 250 ms Timer whose ticks are posted to the UI thread and toggle the light through
 * fn_sos(). The int flags on the activity are the state these listeners share, and the torch
 * button checks sos_stat so it leaves the flash alone while SOS runs. Countdown timers started in
 * onCreate load and later show ads, and shorter ones hide the overlay buttons and dim the screen.
 */
package solrerex.vellanad.torch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Flags are ints. torch_on 0 means the flash is lit. No_Flash 0 means the device has no flash.
 * sos_stat 1 means SOS is running. timer 0 means the overlay buttons are hidden. darkness 1 means
 * the screen dims after the buttons hide. Backed is set to 0 once the about screen has been shown.
 */
public class ATorchActivity extends Activity {

	/**
	 * 1 while the white background is the light, 0 while it is black; the background-light button
	 * flips it on each press.
	 */
	int bgl_off = 0;
	int torch_on = 0;
	int No_Flash = 1;
	int Backed = 1;
	int timer = 1;
	int darkness = 0;
	int sos_stat = 0;
	/**
	 * Tick counter for the SOS pattern, counting 1 to 43 and then wrapping to 0.
	 */
	int k = 0;
	/**
	 * White/black toggle used by fn_sos() in place of the flash when the device has none; 1 means
	 * the next toggle paints black.
	 */
	int bg_white = 0;
	private InterstitialAd interstitial;
	private static final String TAG = "ATorchActivity";
	// ad
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	// analytics
	private Tracker mTracker;

	/**
	 * The open camera and its parameters, shared by main(), the torch button, fn_sos() and the SOS
	 * stop branch; each flash change edits p and writes it back with setParameters.
	 */
	Camera.Parameters p = null;
	private Camera camera;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// main() must run first because fn_action_sos() looks up btn_sos and button1 in the layout
		// that main() sets.
		main();
		fn_action_sos();

		final AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());// to create ad

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		// analytics
		Log.i(TAG, "Torch");
		// The screen name is set on the tracker before the hits below, so that those hits carry
		// it.
		mTracker.setScreenName("Torch");

		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder().setCategory("Torch-")
				.setAction("Main View").build());

		// time
		new CountDownTimer(63000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				mAdView.removeAllViews();
			}
		}.start();

		// Creates and starts loading the interstitial at 27 s, well before the 90 s timer below
		// tries to show it.
		new CountDownTimer(27000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				load_interestial();
			}

		}.start();

		new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				displayInterstitial();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Frees the camera so that a recreated activity, after a rotation for one, can open it.
		try {
			camera.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Needs load_interestial() to have created interstitial first. If the ad has not finished
	 * loading, a listener shows it as soon as it loads.
	 */
	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}

	}

	private void load_interestial() {
		// interestial add
		interstitial = new InterstitialAd(this);
		this.interstitial.setAdUnitId(MY_AD_UNIT_ID);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back, so the activity stays open until the exit dialog is
		// confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit_con();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void main() {

		setContentView(R.layout.main);
		
		// The same attributes object is reused by the listeners below. A brightness change takes
		// effect only after setAttributes, so every change of screenBrightness is followed by it:
		// 1F is full, 0.1F is the dim level.
		final WindowManager.LayoutParams layout = getWindow()
		.getAttributes();
		layout.screenBrightness = 1F;
		getWindow().setAttributes(layout);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final RelativeLayout Ri = (RelativeLayout) findViewById(R.id.R1); // Create  RelativeLayout Instance

		Ri.setBackgroundColor(Color.BLACK);

		final Button torchb = (Button) findViewById(R.id.button1);
		final Button bgl = (Button) findViewById(R.id.button2);

		bgl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lighting the white background sets darkness 0 so the screen is not dimmed while
				// it is the light; going back to black sets darkness 1 so it dims again once the
				// buttons hide.
				if (bgl_off == 0) {
					layout.screenBrightness = 1F;
					getWindow().setAttributes(layout);
					getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					Ri.setBackgroundColor(Color.WHITE);
					bgl.setBackgroundResource(R.drawable.bglight);
					bgl_off = 1;
					darkness = 0;
				} else {
					bgl.setBackgroundResource(R.drawable.bglightd);
					Ri.setBackgroundColor(Color.BLACK);
					bgl_off = 0;
					darkness = 1;
				}
			}
		});

		final Button About_Syamu = (Button) findViewById(R.id.button_im);

		About_Syamu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				abt();

			}
		});

		final Button xclose = (Button) findViewById(R.id.xclose);

		xclose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				exit_con();
			}
		});
		PackageManager pm = this.getPackageManager();
		// Without a flash the white background is the light, so the screen starts white at full
		// brightness, and bgl_off 1 makes the first press of the background button switch it to
		// black.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			Toast.makeText(
					getApplicationContext(),
					"No Flash found on your device\n\n\nWhite Screen will be Displayed Instead",
					Toast.LENGTH_SHORT).show();

			No_Flash = 0;

			torchb.setBackgroundResource(R.drawable.torch_off1);
			// The torch button is hidden because the white background is the light.
			torchb.setVisibility(View.INVISIBLE);
			Ri.setBackgroundColor(Color.WHITE);

			layout.screenBrightness = 1F;
			getWindow().setAttributes(layout);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			bgl.setBackgroundResource(R.drawable.bglight);

			bgl_off = 1;
			darkness = 0;
		}

		// Backed is 0 after the about screen has been shown, so main() calls made from its Back
		// button skip opening the camera again.
		if (Backed != 0 && No_Flash != 0) {
			darkness = 1;

			try {
				// camera creation
				camera = Camera.open();
				// parameter creation
				p = camera.getParameters();

				torchb.setBackgroundResource(R.drawable.torch_off1);
				// start in torch mode
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				// Starts lit: torch mode with torch_on 0. A camera failure leaves the light off and
				// shows a toast.
				camera.setParameters(p);
				camera.startPreview();

				// state
				torch_on = 0;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Camera not available",
						Toast.LENGTH_SHORT).show();
			}

		}

		torchb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sos_stat != 1) {
					if (No_Flash != 0) {
						// torch_on 0 means lit, so a press turns the flash off, stops the preview
						// and sets 1; the next press restores torch mode and sets 0.
						if (torch_on == 0) {
							try {
								torchb.setBackgroundResource(R.drawable.torch_on1);

								p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								camera.setParameters(p);
								camera.stopPreview();
							} catch (Exception e) {
							}

							torch_on = 1;
						} else {
							torchb.setBackgroundResource(R.drawable.torch_off1);

							try {
								p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
								camera.setParameters(p);
								camera.startPreview();

							} catch (Exception e) {
							}
							torch_on = 0;
						}
					}
				} else
					Toast.makeText(getApplicationContext(),
							"SOS already ON, \nTurn off SOS to turn on Torch",
							Toast.LENGTH_SHORT).show();

			}
		});

		// Shows the controls and restores full brightness on every touch. Returning false leaves
		// the touch unconsumed.
		Ri.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Any touch shows the controls again at full brightness.
				bgl.setVisibility(View.VISIBLE);
				if (No_Flash != 0)
					torchb.setVisibility(View.VISIBLE);

				About_Syamu.setVisibility(View.VISIBLE);
				xclose.setVisibility(View.VISIBLE);

				layout.screenBrightness = 1F;
				getWindow().setAttributes(layout);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// A new 3.6 s hide timer starts only when the buttons are already hidden. Setting
				// timer to 1 below keeps repeated touches while they show from starting extra
				// timers.
				if (timer == 0) {
					new CountDownTimer(3600, 1000) {
						@Override
						public void onFinish() {

							About_Syamu.setVisibility(View.INVISIBLE);

							xclose.setVisibility(View.INVISIBLE);

							timer = 0;

							if (darkness == 1) {
								layout.screenBrightness = 0.1F;
								getWindow().setAttributes(layout);
								getWindow()
										.addFlags(
												WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							}

						}

						public void onTick(long millisUntilFinished) {
						}
					}.start();
				}
				timer = 1;

				return false;
			}
		});

		// Hides the about and close buttons 1.8 s after the layout is built, and dims to 0.1 only
		// while the background is black.
		new CountDownTimer(1800, 1000) {
			public void onFinish() {
				About_Syamu.setVisibility(View.INVISIBLE);

				xclose.setVisibility(View.INVISIBLE);
				timer = 0;

				if (darkness == 1) {
					layout.screenBrightness = 0.1F;
					getWindow().setAttributes(layout);
					getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				}
			}

			public void onTick(long millisUntilFinished) {

			}

		}.start();

	}

	private void market_self_App() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("market://details?id=solrerex.vellanad.torch"));
		startActivity(intent);
	}

	private void market_self() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Example Developer"));
		startActivity(intent);
	}

	private void FB_self() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.facebook.com/example.developer"));
		startActivity(intent);
	}

	private void mail_self() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("mailto:developer@mail.example"));
		startActivity(intent);

	}

	/**
	 * Shared by the Back key and the close button; No only dismisses the dialog.
	 */
	private void exit_con() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Exit");
		alert.setMessage("Are you sure?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// finish() closes the activity, and System.exit(0) then ends the whole process.
				finish();
				System.exit(0);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	private void abt() {
		// Replaces the main layout. main() and fn_action_sos() must run again (via Back) to rebuild
		// it and its listeners.
		setContentView(R.layout.about);

		// Setting Backed to 0 here is what makes later main() calls leave the camera as it is.
		Backed = 0;

		TextView mself_app = (TextView) findViewById(R.id.hyperlink_Self_App);
		TextView mself_dev = (TextView) findViewById(R.id.hyperlink_Self);

		TextView fb_self = (TextView) findViewById(R.id.hyperlink_fb);
		ImageView im_app = (ImageView) findViewById(R.id.image_rate);
		ImageView im_fb = (ImageView) findViewById(R.id.image_fb);
		ImageView im_mail = (ImageView) findViewById(R.id.mail_to);

		// The text links and the images open the same targets: store page, developer search,
		// social page and mail.
		mself_app.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				market_self_App();
				return false;
			}
		});

		mself_dev.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				market_self();

				return false;
			}
		});

		fb_self.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				FB_self();
				return false;
			}
		});

		im_app.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				market_self_App();
				return false;
			}
		});

		im_fb.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				FB_self();
				return false;
			}
		});

		im_mail.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				mail_self();
				return false;
			}
		});

		// Rebuilds the main screen and its SOS wiring; the ads and analytics set up in onCreate
		// are not repeated.
		final Button Back = (Button) findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				main();
				fn_action_sos();
			}
		});

	}

	private void fn_action_sos() {

		// Created on the UI thread, so runnables posted from the Timer's thread run on the UI
		// thread, where fn_sos() touches views and the camera.
		final Handler handler = new Handler();

		final Timer sos_timer = new Timer(false);
		// Resetting k makes a restarted SOS begin with the first short pulse.
		k = 0;
		// SOS pattern: toggles the light on every tick except the pauses listed below
		final TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						k = k + 1;

						// Each 250 ms tick counts k from 1 to 43 and toggles the light except on
						// the listed ticks. Ticks 1–6 give three short pulses, ticks 11–36 toggle
						// every fifth tick for three long pulses, ticks 37–42 give three short
						// pulses again, and 43 is a pause. The 18 toggles leave the light off at
						// the end of each cycle. One cycle is 43 × 250 ms = 10.75 s.
						if (k != 7 && k != 8 && k != 9 && k != 10 && k != 12
								&& k != 13 && k != 14 && k != 15 && k != 17
								&& k != 18 && k != 19 && k != 20 && k != 22
								&& k != 23 && k != 24 && k != 25 && k != 27
								&& k != 28 && k != 29 && k != 30 && k != 32
								&& k != 33 && k != 34 && k != 35
								&& k != 43) {
							fn_sos();
						}

						// Wrapping at 43 makes the next tick k=1 and starts a new cycle.
						if(k==43)	k=0;
					}
				});
			}
		};
		final Button sos_btn = (Button) findViewById(R.id.btn_sos);

		final Button torchb = (Button) findViewById(R.id.button1);

		sos_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Shows the torch button as off whether SOS starts or stops.
				torchb.setBackgroundResource(R.drawable.torch_on1);
				if (sos_stat == 0) {

					sos_btn.setBackgroundResource(R.drawable.sos_on);
					// Marks the light lit and toggles it off, so that the first tick turns it on.
					torch_on = 0;
					// With bg_white 1, the first fn_sos() call on a device without a flash paints
					// the screen black, so the first tick turns it white.
					bg_white = 1;
					fn_sos();
					// First tick at 250 ms, then every 250 ms; at fixed rate, a late tick is
					// followed by quicker ones that keep the pattern's overall timing.
					sos_timer.scheduleAtFixedRate(timerTask, 250, 250);

					// The torch button checks this flag and shows a toast instead of changing the
					// flash.
					sos_stat = 1;

				} else {

					sos_stat = 0;

					sos_btn.setBackgroundResource(R.drawable.sos_off);
					try {
						// A cancelled java.util.Timer cannot schedule again and a TimerTask cannot
						// run twice, so a fresh Timer and TimerTask are built by calling
						// fn_action_sos() again below.
						sos_timer.cancel();
					} catch (Exception e) {

					}

					// If open throws, the earlier camera and p stay in use for turning the flash
					// off.
					try {
						// camera creation
						camera = Camera.open();
					} catch (Exception e) {

					}

					try {
						// parameter creation
						p = camera.getParameters();
					} catch (Exception e) {

					}

					try {

						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(p);
						camera.stopPreview();
					} catch (Exception e) {

					}
					try {
						fn_action_sos();

					} catch (Exception e) {
						// do nothing
					}
					// Marks the light off, so the next torch button press lights it.
					torch_on = 1;

				}

			}

		});

	}// end here

	/**
	 * Toggles the light one step: the flash when the device has one, otherwise the screen
	 * background between white and black.
	 */
	private void fn_sos() {
		// Looked up on each call because main() can replace the layout and its views.
		final RelativeLayout Ri = (RelativeLayout) findViewById(R.id.R1); // Create  RelativeLayout Instance

		if (No_Flash != 0) {
			// Same meaning as the torch button: torch_on 0 (lit) turns the flash off and sets 1;
			// torch_on 1 turns torch mode on and sets 0. Any open or parameter failure is ignored,
			// so the earlier camera and p stay in use.
			if (torch_on == 0) {
				try {
					// camera creation
					camera = Camera.open();
				} catch (Exception e) {

				}
				try {
					// parameter creation
					p = camera.getParameters();
				} catch (Exception e) {

				}

				try {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

					camera.setParameters(p);
					camera.stopPreview();
				} catch (Exception e) {

				}

				torch_on = 1;
			} else {
				try {
					// camera creation
					camera = Camera.open();
				} catch (Exception e) {

				}

				try {
					// parameter creation
					p = camera.getParameters();
				} catch (Exception e) {

				}

				try {

					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					camera.startPreview();
				} catch (Exception e) {

				}

				torch_on = 0;
			}

		} else { // To on the white screen
			// bg_white 0 paints white and sets 1; bg_white 1 paints black and sets 0.
			if (bg_white == 0) {

				Ri.setBackgroundColor(Color.WHITE);
				bg_white = 1;

			} else {
				Ri.setBackgroundColor(Color.BLACK);

				bg_white = 0;
			}

		}

	}
}
