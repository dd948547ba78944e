/*
 * Shows a difficulty chooser drawn on a custom view: four stacked horizontal bands in the middle
 * of the screen, each with a label and a scaled tile image. A touch on a band starts Menu2Activity
 * with a "level_dif" extra of 512, 1024, 2048 or 4096 and finishes this activity. onCreate
 * prepares the per-difficulty files, the sound pool, a banner overlaid at the bottom of the
 * window, size-derived coordinates and paints, and reads the best stored score. onDraw rebuilds
 * the band rectangles on every pass, and the touch listener tests against those rectangles, so
 * touches follow the last drawn layout. The lifecycle callbacks pause, resume and release the
 * banner, the sound pool and the database helper.
 */
package ru.synerex.game2048;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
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
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class Menu1Activity extends Activity {
	
	private InterstitialAd  interstitial;
	private AdView adView;
	
	Bitmap bitmapEasy, bitmapMedium, bitmapHard, bitmapImpossible;
    /**
     * Unit id for the bottom banner; the interstitial gets its own id in onCreate.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	Paint mRectPaint;
	Paint mResultPaint;
	Paint mHelpBig;
	TextPaint mHelpPaint;
	Paint paint;
	/**
	 * Null until the first onDraw assigns them; the touch listener reads them on ACTION_DOWN.
	 */
	RectF rect_easy = null;
	RectF rect_medium = null;
	RectF rect_hard = null;
	RectF rect_impossible = null;
	RectF rect_help_big;
	Board myBoard;
	Bitmap[][] board_bitmap;
	int xxx;
	boolean isend;
	boolean victory;
	boolean isdark;
	boolean ishelp;
	/**
	 * Layout coordinates computed once in onCreate from the screen size; which formulas apply
	 * depends on the width and the aspect ratio.
	 */
	float x1, x2, y1, y2, x3, y3, x4, x5, x6, x7, x13, x15, x16, x17;
	float y6, y11, y12; 
	float y14, y16;
	int best_score;
	int score;
	int board_size;
	SoundPool mSoundPool;
	AssetManager assets;
	int move_sound;
	int merge_sound;
	int width, height;
	Paint mScorePaint;
	ScoreDataBase sqh;
	SQLiteDatabase sqdb;
	boolean isadwaiting;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Each of the four files is created empty only when it is absent, so existing contents
		// survive restarts; a creation failure is only printed and onCreate carries on.
		File easyFile = new File(getFilesDir(), "easy2.txt");
		if(!easyFile.exists()) {
		    try {
				easyFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		File mediumFile = new File(getFilesDir(), "medium2.txt");
		if(!mediumFile.exists()) {
		    try {
				mediumFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		File hardFile = new File(getFilesDir(), "hard2.txt");
		if(!hardFile.exists()) {
		    try {
				hardFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		File impossibleFile = new File(getFilesDir(), "impossible2.txt");
		if(!impossibleFile.exists()) {
		    try {
				impossibleFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		 
		
		board_size = 5;
		score = 0;
		isdark = true;
		// Up to 3 simultaneous streams, on the volume-control stream set above.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		assets = getAssets();
		move_sound = loadSound("move2.wav");
		merge_sound = loadSound("move3.wav");
		 
			
		// nextInt(9) yields a value from 0 to 8 inclusive.
		xxx = new Random().nextInt(9);
		isend = false;
		victory = false;
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		ishelp = false;
		
		// The banner goes straight into the window manager rather than the content view. Not
		// focusable and not touch-modal, so touches outside it still reach the game view; for the
		// same reason onDestroy must remove it again.
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	    windowParams.gravity = Gravity.BOTTOM;
	    windowParams.x = 0;
	    windowParams.y = 0;
	    windowParams.height = LayoutParams.WRAP_CONTENT;
	    windowParams.width = LayoutParams.WRAP_CONTENT;
	    windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
	                       | LayoutParams.FLAG_NOT_TOUCH_MODAL
	                       | LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                       | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    windowParams.format = PixelFormat.TRANSLUCENT;
	    windowParams.windowAnimations = 0;
	    
	    final WindowManager wm = getWindowManager();
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		wm.addView(adView, windowParams);
		
		// getSize is tried first; on devices lacking it, the NoSuchMethodError falls back to the
		// older getWidth and getHeight.
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    try {
	        display.getSize(size);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        size.x = display.getWidth();
	        size.y = display.getHeight();
	    }
	    width = size.x;
	    height = size.y;
	    // The int arithmetic divides before widening to float. With width 480 and height 800 the
	    // narrow branch applies: x2 = 480*16/30 = 256 and y2 = 400 + 240 + 9 = 649, since 480/50
	    // truncates to 9.
	    x1 = width/2;
	    y1 = height/2   - width/5;
	    if (width < 500){
	    x2 = width * 16/30;
	    y2 = height/2 + width/2 + width/50;
	    x3 = width*29/30;
	    y3 = height/2 + width*3/5 - width/50;
	    x4 = width/30;
	    x5 = width * 14/30;
	    x6 = width/4;
	    y6 = height/2 + width*4/7 - width/16 + width*2/33;
	    x7 = width*3/4;
	    y11 = height/2 + width*3/5 - width/50;
	    x16 = width*3/4;
	    y16 = height/2 + width*4/7 - width/16 + width*2/33;
	    x17 = width*3/4 - width/2;}
	    else {
	    	x2 = width * 16/30;
		    y2 = height/2 + width/2 + width/30;
		    x3 = width*29/30;
		    y3 = height/2 + width*3/4 - width/30;
		    x4 = width/30;
		    x5 = width * 14/30;
		    x6 = width/4;
		    y6 = height/2 + width/5 + width/5 + width/4;
		    x7 = width*3/4;
		    y11 = height/2 + width*3/4 - width/30;
		    x16 = width*3/4;
		    y16 = height/2 + width*4/7 - width/16 + width/16
		    		+ width/15;
		    x17 = width*3/4 - width/2;
		    
	    }
	    // A 4:3 screen such as 1024/768 = 1.333 takes the first branch, while 800/480 = 1.667
	    // takes the else. There y12 = 400 - 1920/7 = 400 - 274 = 126 for width 480.
	    if ((float)height / width < 1.34) {
	    	y12 = height/2 - width*4/7 + width/16;
	    	x13 = width*3/4 - width/2;
	    	y14 = height/2 - width*4/7;
	    	x15 = width*3/4 - width/2;
	    }
	    else {
	    	y12 = height/2 - width*4/7;
	    	x13 = width*3/4 - width/2;
	    	y14 = height/2 - width*4/7 - width/16;
	    	x15 = width*3/4 - width/2;
	    	
	    }
	    
	    // Spans from 2/30 to 28/30 of the width, vertically from width/3 above the centre to 2/5
	    // of the width below it.
	    rect_help_big = new RectF(width*2/30, height/2 - width/3,
	    		width*28/30,
	    		height/2 + width*2/5);
	    
	    
	    
	    mScorePaint = new Paint();
	    // Text sizes scale with the width: 480 gives 32 px here and 48 px for the help and result
	    // paints.
	    mScorePaint.setTextSize(width/15);
	    mScorePaint.setStrokeWidth(1);
	    mScorePaint.setStyle(Paint.Style.FILL);
	    mScorePaint.setTextAlign(Paint.Align.CENTER);
	    mScorePaint.setAntiAlias(true);
	    
	    mHelpPaint = new TextPaint();
		mHelpPaint.setTextSize(width/10);
		mHelpPaint.setStrokeWidth(1);
		mHelpPaint.setStyle(Paint.Style.FILL);
		mHelpPaint.setTextAlign(Paint.Align.CENTER);
		mHelpPaint.setAntiAlias(true);
		
		mResultPaint = new Paint();
		mResultPaint.setTextSize(width/10);
		mResultPaint.setStrokeWidth(1);
		mResultPaint.setStyle(Paint.Style.FILL);
		mResultPaint.setTextAlign(Paint.Align.LEFT);
		mResultPaint.setAntiAlias(true);
		
		mRectPaint = new Paint();
	    
	    mRectPaint.setStrokeWidth(1);
	    mRectPaint.setStyle(Paint.Style.FILL);
	    mRectPaint.setTextAlign(Paint.Align.CENTER);
	    mRectPaint.setAntiAlias(true);
	    
	    mHelpBig= new Paint();
	    mHelpBig.setStrokeWidth(1);
	    mHelpBig.setStyle(Paint.Style.FILL);
	    mHelpBig.setTextAlign(Paint.Align.CENTER);
	    mHelpBig.setAntiAlias(true);
	    
	    paint = new Paint();
	    // Bitmap filtering is on because the tile images are drawn after scaling.
	    paint.setAntiAlias(false);
	    paint.setFilterBitmap(true);
	    paint.setDither(false);
	    
	    final GraphicsView myview = new GraphicsView(this);
		setContentView(myview);   
		
		// ORDER BY score DESC LIMIT 1 returns at most one row; on an empty table the loop never
		// runs and best_score stays 0.
		sqh = new ScoreDataBase(this);
		sqdb = sqh.getWritableDatabase();
		best_score = 0;
		String SELECT_SQL = "SELECT score FROM score_table ORDER BY score DESC LIMIT 1";
		Cursor cursor = sqdb.rawQuery(SELECT_SQL, null);
		while(cursor.moveToNext()){
		best_score = cursor.getInt(cursor.getColumnIndex("score"));
		} 
		cursor.close();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}
	
	/**
	 * Returns the SoundPool id, or -1 with a toast when the asset cannot be opened.
	 */
	private int loadSound(String name) {
		AssetFileDescriptor afd;
		try {
			afd = assets.openFd(name);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + name + "'", Toast.LENGTH_SHORT).show();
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
		// A failed load gives -1, which this check skips, so missing sounds stay silent. Playback
		// is full volume on both channels, priority 1, no loop and normal rate.
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1);
	}
	
	/**
	 * Each call builds a new request; the listener shows the ad only once it has loaded, and
	 * displayInterstitial checks isLoaded again before showing.
	 */
	public void showAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		  
		 interstitial.setAdListener(new AdListener() {
		        @Override
		        public void onAdLoaded() {
		            displayInterstitial();
		        }
		    });
	}
	
	@SuppressLint("NewApi")
	public void onResume() {
	    super.onResume();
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

	  @Override
	  public void onDestroy() {
	    if (adView != null) {
	      adView.destroy();
	      getWindowManager().removeView(adView);
	    }
	    mSoundPool.release();
	    sqh.close();
	    super.onDestroy();
	  }
	/**
	 * Back only finishes this activity.
	 */
	public void onBackPressed() {
	finish();	
	}
	
	public void displayInterstitial(){
		if (interstitial.isLoaded()) {
	        interstitial.show();
		}
	}
	
	public class GraphicsView extends View {
		
		public GraphicsView(Context context) {
			super(context);
			// On ACTION_DOWN each band is checked. RectF.contains includes the top edge and
			// excludes the bottom, so a touch exactly at y = height/2 falls only in rect_hard and
			// starts a single activity. Every event is then passed to the inherited
			// gestureDetector, whose result is returned.
			setOnTouchListener(new OnSwipeTouchListener(Menu1Activity.this.getApplicationContext()) {
		        public boolean onTouch(View v, MotionEvent event) {

		            final int action = event.getAction();
		            final float x = event.getX();
		            final float y = event.getY();
		            
		            if (action == MotionEvent.ACTION_DOWN){
		            	if (rect_easy.contains(x, y)) {
		            		Intent intent = new Intent(Menu1Activity.this, Menu2Activity.class);
		            		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            		// The extra is the difficulty value handed to Menu2Activity: 512 here,
		            		// then 1024, 2048 and 4096 for the next bands.
		            		intent.putExtra("level_dif", 512);
		            		Menu1Activity.this.startActivity(intent);
		            		Menu1Activity.this.finish();
		            	}
		            	if (rect_medium.contains(x, y)) {
		            		Intent intent = new Intent(Menu1Activity.this, Menu2Activity.class);
		            		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            		intent.putExtra("level_dif", 1024);
		            		Menu1Activity.this.startActivity(intent);
		            		Menu1Activity.this.finish();
		            	}
		            	if (rect_hard.contains(x, y)) {
		            		Intent intent = new Intent(Menu1Activity.this, Menu2Activity.class);
		            		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            		intent.putExtra("level_dif", 2048);
		            		Menu1Activity.this.startActivity(intent);
		            		Menu1Activity.this.finish();
		            	}
		            	if (rect_impossible.contains(x, y)) {
		            		Intent intent = new Intent(Menu1Activity.this, Menu2Activity.class);
		            		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            		intent.putExtra("level_dif", 4096);
		            		Menu1Activity.this.startActivity(intent);
		            		Menu1Activity.this.finish();
		            	}
		            }
		            
		            return gestureDetector.onTouchEvent(event);
		        }
		    });
		}
		
		/**
		 * Stores the current score as a new score_table row, requests an interstitial, records the
		 * outcome, then closes the database and helper. It sets isend and redraws.
		 */
		public void end_game(boolean iswin) {
			
			ContentValues cv = new ContentValues();
			cv.put("score", score);
				showAd();
				
			victory = iswin;
			sqdb = sqh.getWritableDatabase();
			sqdb.insert("score_table", "score", cv);
			sqdb.close();
			sqh.close();
			isend = true;
			invalidate();
		}
		
		@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
		protected void onDraw(Canvas canvas) {

			// Colours and the background are reapplied from resources on every draw.
			mResultPaint.setColor(getResources().getColor(R.color.text_light_color));
			setBackgroundColor(getResources().getColor(R.color.back_color));
			mHelpPaint.setColor(getResources().getColor(R.color.text_light_color));
			mScorePaint.setColor(getResources().getColor(R.color.text_light_color));
			mRectPaint.setColor(getResources().getColor(R.color.text_light_color));
			mHelpBig.setColor(getResources().getColor(R.color.text_light_color));
			
			// Four bands, each width/4 tall, stacked from height/2 - width/2 to height/2 +
			// width/2. Width 480 and height 800 give easy 160–280, medium 280–400, hard 400–520
			// and the last band 520–640.
			rect_easy = new RectF(0, height/2 - width/2, width, height/2 - width/4);
			rect_medium = new RectF(0, height/2 - width/4, width, height/2);
			rect_hard = new RectF(0, height/2, width, height/2 + width/4);
			rect_impossible = new RectF(0, height/2 + width/4, width, height/2 + width/2);
			
			// Each label is left-aligned at x = width/3, with its baseline on the bottom edge of
			// its band.
			canvas.drawText("Choose difficulty", width/2, height/2
					- width/2 - width/8, mHelpPaint);
			canvas.drawText("Easy", width/3,
					height/2 - width/4, mResultPaint);
			canvas.drawText("Medium", width/3,
					height/2, mResultPaint);
			
			canvas.drawText("Hard", width/3,
					height/2 + width/4, mResultPaint);
			canvas.drawText("Unreal", width/3,
					height/2 + width*2/4, mResultPaint);
			
			// Each image is decoded and scaled to a width/5 square on every draw, so width 480
			// gives 96 px tiles.
			bitmapEasy = BitmapFactory.decodeResource(getResources(), R.drawable.but512);
			bitmapEasy = Bitmap.createScaledBitmap(bitmapEasy, width / 5, width / 5, true);
			
			bitmapMedium = BitmapFactory.decodeResource(getResources(), R.drawable.but1024);
			bitmapMedium = Bitmap.createScaledBitmap(bitmapMedium, width / 5, width / 5, true);
			
			bitmapHard = BitmapFactory.decodeResource(getResources(), R.drawable.but2048);
			bitmapHard = Bitmap.createScaledBitmap(bitmapHard, width / 5, width / 5, true);
			
			bitmapImpossible = BitmapFactory.decodeResource(getResources(), R.drawable.but4096);
			bitmapImpossible = Bitmap.createScaledBitmap(bitmapImpossible, width / 5, width / 5, true);
			
			// Every tile sits at x = width/24, with its top width/9 below its band's top: for
			// width 480 that is x 20, and the easy tile's top is at 160 + 53 = 213.
			canvas.drawBitmap(bitmapEasy, width / 24, height / 2
					- width / 2 + width / 9, paint);
			canvas.drawBitmap(bitmapMedium, width / 24, height / 2
					- width / 4 + width / 9, paint);
			
			canvas.drawBitmap(bitmapHard, width / 24, height / 2 + width / 9, paint);
			canvas.drawBitmap(bitmapImpossible, width / 24, height / 2
					+ width / 4 + width / 9, paint);
			
		}
		
    }
}
