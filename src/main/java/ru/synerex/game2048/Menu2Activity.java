/*
 * Shows a level-selection screen for one difficulty: a custom view draws a 5x4 grid of numbered
 * level buttons centred vertically, with a lock image on cells above max_level. onCreate measures
 * the screen, builds the paints and sound pool, adds a banner ad straight to the window manager,
 * and opens the score database. It also reads the per-difficulty unlock file to set max_level;
 * drawing and touches only happen after onCreate returns, so they see the final value. A tap on an
 * unlocked cell or below the grid starts GameActivity with level_num and level_dif and finishes
 * this activity, and Back returns to Menu1Activity.
 */
package ru.synerex.game2048;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Menu2Activity extends Activity {

	/**
	 * Screen size in pixels, taken in onCreate; every grid position and text size below is derived
	 * from these.
	 */
	int width = 0;
	int height = 0;

	/**
	 * Layout coordinates filled in onCreate from width and height; which formula is used depends
	 * on the width and the aspect ratio.
	 */
	float x1 = 0;
	float x2 = 0;
	float x3 = 0;
	float x4 = 0;
	float x5 = 0;
	float x6 = 0;
	float x7 = 0;
	float x13 = 0;
	float x15 = 0;
	float x16 = 0;
	float x17 = 0;

	float y1 = 0;
	float y2 = 0;
	float y3 = 0;
	float y6 = 0;
	float y11 = 0;
	float y12 = 0;
	float y14 = 0;
	float y16 = 0;
	int xxx = 0;

	AssetManager assets;
	Paint paint;
	SoundPool mSoundPool;
	Paint mScorePaint;
	Paint mRectPaint;
	Paint mResultPaint;
	Paint mHelpBig;
	TextPaint mHelpPaint;
	boolean isend;
	boolean isdark;
	boolean ishelp;
	boolean victory;
	int move_sound;
	int merge_sound;
	/**
	 * Difficulty code from the launching intent (512, 1024, 2048 or 4096; 512 if absent); it picks
	 * the unlock file and is passed on to GameActivity.
	 */
	int get_dif;
	int mTank;
	int board_size;
	boolean isadwaiting;
	int score;
	int best_score;
	/**
	 * Highest selectable level: 5 plus the number of colon-separated entries in the unlock file.
	 */
	int max_level;
	/**
	 * Scaled button image per grid cell, indexed [column][row], so 5 by 4.
	 */
	Bitmap[][] board_bitmap;
	Board myBoard;
	RectF rect_help_big;
	RectF rect_easy = null;
	RectF rect_medium = null;
	RectF rect_hard = null;
	RectF rect_impossible = null;
	SQLiteDatabase sqdb;
	ScoreDataBase sqh;
	String mUnlockPrice;
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private InterstitialAd interstitial;

	/**
	 * Opens the app-private file in MODE_APPEND, so each call adds to the end with no separator; a
	 * failure is only logged.
	 */
	private void writeToFile(String data, String fname) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					openFileOutput(fname, Context.MODE_APPEND));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * Returns the whole file with line breaks dropped, or an empty string if the file is missing
	 * or unreadable, which onCreate treats as nothing unlocked.
	 */
	private String readFromFile(String fname) {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(fname);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// readLine strips newlines, so a file holding "1:2" and "3" on two lines reads
				// back as "1:23".
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}

		return ret;
	}

	public class GraphicsView extends View {

		public GraphicsView(Context context) {

			super(context);

			// Only ACTION_DOWN is acted on; every event is still passed to the listener's
			// gestureDetector.
			setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {

				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					float x = event.getX();
					float y = event.getY();
					switch (action) {
					case MotionEvent.ACTION_DOWN:

						// map the touch to a cell of the 5x4 level grid
						int i1 = (int) (5 * x / width);
						// The grid occupies a band width pixels tall centred on the screen, with 5
						// columns of width/5 and 4 rows of width/4; taps above the band do
						// nothing.
						if (y > height / 2 - width / 2
								&& y < height / 2 + width / 2) {
							// Example with width 1000 and height 1600: the band is y 300..1300; a
							// tap at (450, 800) gives i1 = 2, i2 = 2, level = 2 + 10 + 1 = 13, the
							// same numbering onDraw uses.
							int i2 = (int) (4 * (y - (height / 2 - width / 2)) / width);
							int level = i1 + (i2 * 5) + 1;
							// Cells above max_level only show an informational dialog whose
							// buttons do nothing beyond closing it.
							if (level <= max_level) {
								Intent intent = new Intent(Menu2Activity.this,
										GameActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.putExtra("level_num", level);
								intent.putExtra("level_dif", get_dif);
								startActivity(intent);
								// finish() removes this menu, so leaving the game does not land
								// back on it.
								finish();

							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										Menu2Activity.this);

								builder.setTitle("This level is locked")
										.setMessage(
												"Complete other levels to unlock this level")
										.setCancelable(true)
										.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
													}
												})
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {
													public void onCancel(
															DialogInterface dialog) {
													}
												});

								AlertDialog alert = builder.create();
								alert.show();

							}

						}
						// Any tap below the grid starts a game with level_num -1, which the label
						// drawn there calls a random game.
						if (y > height / 2 + width / 2) {
							Intent intent = new Intent(Menu2Activity.this,
									GameActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("level_num", -1);
							intent.putExtra("level_dif", get_dif);
							startActivity(intent);
							finish();
						}

						break;
					}
					return gestureDetector.onTouchEvent(event);
				}

			});
		}

		/**
		 * Decodes and scales a button bitmap for every cell on each draw, choosing the lock image
		 * for levels above max_level.
		 */
		@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
		@Override
		protected void onDraw(Canvas canvas) {
			int i1 = 0, i2 = 0;

			float rad = width / 50;

			mResultPaint.setColor(getResources().getColor(R.color.back_color));

			this.setBackgroundColor(getResources().getColor(R.color.back_color));
			mHelpPaint.setColor(getResources().getColor(R.color.text_light_color));
			mScorePaint.setColor(getResources().getColor(R.color.text_light_color));
			mRectPaint.setColor(getResources().getColor(R.color.text_light_color));
			mHelpBig.setColor(getResources().getColor(R.color.back_color));

			// Both labels are centred horizontally, since mHelpPaint aligns text to the centre,
			// and sit width/8 outside the grid band.
			canvas.drawText("Choose level", width / 2, height / 2 - width / 2
					- width / 8, mHelpPaint);
			canvas.drawText("Generate random", width / 2, height / 2 + width
					/ 2 + width / 8, mHelpPaint);

			// Walks cells row by row: column i % 5, row i / 5, level 1 + row*5 + column; this must
			// match the touch mapping or taps would open the wrong level.
			for (int i = 0; i < 5 * 4; i++) {
				i1 = i % 5;
				i2 = i / 5;
				float px = width * i1 / 5;
				float py = height / 2 - width / 2 + width * i2 / 4;

				int level = 1 + (i2 * 5) + i1;
				Bitmap myBitmap;
				if (level <= max_level) {
					myBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.but_empty);
				} else {
					myBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.but_lock);
				}

				board_bitmap[i1][i2] = Bitmap.createScaledBitmap(myBitmap,
						width / 5, width / 5, true);
				canvas.drawBitmap(board_bitmap[i1][i2], px, py, paint);
				// The number is drawn centred in the cell using mResultPaint, which holds the
				// background colour.
				canvas.drawText(String.valueOf(level), width / 10 + px, width
						/ 8 + py + width / 50, mResultPaint);

			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		score = 0;

		isdark = true;

		// A pool of up to 3 simultaneous streams on the music stream, matching the volume keys set
		// just above.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		assets = getAssets();

		// loadSound returns -1 on failure, and playSound ignores ids that are not positive.
		this.move_sound = this.loadSound("move2.wav");
		this.merge_sound = this.loadSound("move3.wav");
		isend = false;
		victory = false;

		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		get_dif = getIntent().getIntExtra("level_dif", 512);

		ishelp = false;

		// The banner gets its own window at the bottom; FLAG_NOT_FOCUSABLE and
		// FLAG_NOT_TOUCH_MODAL let touches outside it reach the level view.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.BOTTOM;
		params.x = 0;
		params.y = 0;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = 0;

		final WindowManager wm = getWindowManager();

		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling loadAd.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);

		adView.setAdUnitId(AD_UNIT_ID);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Because the banner is added to the window manager rather than the content view,
		// onDestroy has to remove it explicitly.
		wm.addView(adView, params);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize is missing on older platforms, where the deprecated getWidth/getHeight
		// are used instead.
		try {
			display.getSize(size);
		} catch (java.lang.NoSuchMethodError ignore) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		width = size.x;
		height = size.y;

		x1 = width / 2;
		y1 = height / 2 - width / 5;

		// Screens narrower than 500 pixels use tighter vertical offsets.
		if (width < 500) {
			x2 = width * 16 / 30;
			y2 = height / 2 + width / 2 + width / 50;

			x3 = width * 29 / 30;
			y3 = height / 2 + width * 3 / 5 - width / 50;

			x4 = width / 30;

			x5 = width * 14 / 30;

			x6 = width / 4;
			y6 = height / 2 + width * 4 / 7 - width / 16 + width * 2 / 33;

			x7 = width * 3 / 4;
			y11 = height / 2 + width * 3 / 5 - width / 50;

			x16 = width * 3 / 4;
			y16 = height / 2 + width * 4 / 7 - width / 16 + width * 2 / 33;

			x17 = width * 3 / 4 - width / 2;
		} else {
			x2 = width * 16 / 30;
			y2 = height / 2 + width / 2 + width / 30;

			x3 = width * 29 / 30;
			y3 = height / 2 + width * 3 / 4 - width / 30;

			x4 = width / 30;

			x5 = width * 14 / 30;

			x6 = width / 4;
			y6 = height / 2 + width / 5 + width / 5 + width / 4;

			x7 = width * 3 / 4;
			y11 = height / 2 + width * 3 / 4 - width / 30;

			x16 = width * 3 / 4;
			y16 = height / 2 + width * 4 / 7 - width / 16 + width / 16
					+ width / 15;

			x17 = width * 3 / 4 - width / 2;

		}

		// Height/width below 1.34 counts as a wide screen; for example 800x1280 gives 1.6 and
		// takes the else branch.
		if (((float) height / width) < 1.34) {

			y12 = height / 2 - width * 4 / 7 + width / 16;

			x13 = width * 3 / 4 - width / 2;

			y14 = height / 2 - width * 4 / 7;
			x15 = width * 3 / 4 - width / 2;
		} else {
			y12 = height / 2 - width * 4 / 7;

			x13 = width * 3 / 4 - width / 2;

			y14 = height / 2 - width * 4 / 7 - width / 16;
			x15 = width * 3 / 4 - width / 2;
		}

		// Text sizes scale with width: at width 1000 this is 1000 / 15 = 66 pixels, and 100 pixels
		// for mResultPaint.
		mScorePaint = new Paint();
		mScorePaint.setTextSize(width / 15);
		mScorePaint.setStrokeWidth(1);
		mScorePaint.setStyle(Paint.Style.FILL);
		mScorePaint.setTextAlign(Paint.Align.CENTER);
		mScorePaint.setAntiAlias(true);

		mHelpPaint = new TextPaint();
		mHelpPaint.setTextSize(width / 15);
		mHelpPaint.setStrokeWidth(1);
		mHelpPaint.setStyle(Paint.Style.FILL);
		mHelpPaint.setTextAlign(Paint.Align.CENTER);
		mHelpPaint.setAntiAlias(true);

		mResultPaint = new Paint();
		mResultPaint.setTextSize(width / 10);
		mResultPaint.setStrokeWidth(1);
		mResultPaint.setStyle(Paint.Style.FILL);
		mResultPaint.setTextAlign(Paint.Align.CENTER);
		mResultPaint.setAntiAlias(true);

		mRectPaint = new Paint();
		mRectPaint.setStrokeWidth(1);
		mRectPaint.setStyle(Paint.Style.FILL);
		mRectPaint.setTextAlign(Paint.Align.CENTER);
		mRectPaint.setAntiAlias(true);

		mHelpBig = new Paint();
		mHelpBig.setStrokeWidth(1);
		mHelpBig.setStyle(Paint.Style.FILL);
		mHelpBig.setTextAlign(Paint.Align.CENTER);
		mHelpBig.setAntiAlias(true);

		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(true);
		paint.setDither(false);

		// Must exist before the first onDraw, which fills it cell by cell.
		board_bitmap = new Bitmap[5][4];

		GraphicsView myview = new GraphicsView(this);
		setContentView(myview);

		// creating or connect to SQLite DB
		sqh = new ScoreDataBase(this);
		// Opened here and closed through sqh.close() in onDestroy.
		sqdb = sqh.getWritableDatabase();

		best_score = 0;

		// Find what count of levels is available

		String file_with_levels = "";
		switch (get_dif) {
		case 512:
			file_with_levels = "easy2.txt";
			break;
		case 1024:
			file_with_levels = "medium2.txt";
			break;
		case 2048:
			file_with_levels = "hard2.txt";
			break;
		case 4096:
			file_with_levels = "impossible2.txt";
			break;
		}

		String result = readFromFile(file_with_levels);

		// A file with fewer than 2 characters leaves only the first 5 levels open; "1:2" splits
		// into 2 items and gives max_level 7.
		if (result.length() < 2) {
			max_level = 5;
		} else {

			List<String> items = Arrays.asList(result.split(":"));
			max_level = 5 + items.size();
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}

	/**
	 * Opens the asset's descriptor, loads it into the pool at priority 1, then closes the
	 * descriptor; on an open failure it shows a toast and returns -1.
	 */
	private int loadSound(String fileName) {
		AssetFileDescriptor afd;
		try {
			afd = assets.openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + fileName + "'",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		int id = mSoundPool.load(afd, 1);
		try {
			afd.close(); // SoundPool keeps its own descriptor
		} catch (IOException e) {
			e.printStackTrace();
		}
		return id;
	}

	protected void playSound(int sound) {
		// Plays at full left and right volume, priority 1, no loop, normal rate.
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1f);
	}

	/**
	 * Reads a bundled asset line by line; an IOException from opening or reading reaches the
	 * caller.
	 */
	public List<String> readLines(String filename) throws IOException {

		List<String> lines = new ArrayList<String>();
		AssetManager assetManager = getAssets();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				assetManager.open(filename)));

		String line = null;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		reader.close();

		return lines;
	}

	/**
	 * Appends a 20-entry list to every difficulty's unlock file, so the next onCreate computes
	 * max_level of at least 25 and every grid cell opens.
	 */
	public void unlockAll() {

		String str = "1:2:3:4:5:6:7:8:9:10:11:12:13:14:15:16:17:18:19:20";

		writeToFile(str, "easy2.txt");
		writeToFile(str, "medium2.txt");
		writeToFile(str, "hard2.txt");
		writeToFile(str, "impossible2.txt");

	}

	/**
	 * Starts loading an interstitial; when loading finishes, the listener calls
	 * displayInterstitial to show it.
	 */
	public void showAd() {

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();

		// The banner follows the activity lifecycle: resumed here and paused in onPause before the
		// superclass call.
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
			// Destroyed first and then detached from the window it was added to in onCreate,
			// before the sound pool and database are released.
			getWindowManager().removeView(adView);
		}
		mSoundPool.release();
		sqh.close();
		super.onDestroy();
	}

	public void onBackPressed() {
		// Back opens Menu1Activity explicitly and finishes this screen instead of popping the back
		// stack.
		Intent intent = new Intent(Menu2Activity.this, Menu1Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

	public void displayInterstitial() {
		// Shows the ad only once it has finished loading.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// _______________________________Billing___________________
	static final String TAG = "TrivialDrive";
	static final String SKU_PREMIUM = "premium";
	static final String SKU_GAS = "gas";

	static final int RC_REQUEST = 10001;

	boolean mIsPremium = false;

	/**
	 * For request code 1001 with RESULT_OK, parses INAPP_PURCHASE_DATA as JSON and reads its
	 * productId; JSON errors are only printed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data
					.getStringExtra("INAPP_DATA_SIGNATURE");

			String mUnlockPrice = "";

			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					mUnlockPrice = sku;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
