/*
 * Runs one sliding-tile game. onCreate reads the difficulty and level from the launching intent,
 * sizes the board from the level, and derives text and button positions from the screen size. It
 * then builds a Board and a GraphicsView that becomes the content view. Swipes shift, merge and
 * shift the Board again, add to the score, and then either add a cell or call end_game, which
 * stores the score in a SQLite table, records won levels in a per-difficulty file and switches
 * onDraw to the result screen. Touch-downs toggle sound, help and theme, restart the game or share
 * the score, using button rectangles that onDraw rebuilds. A banner ad lives in its own window
 * added through the WindowManager, and state such as score, isend, ishelp, isdark and board_size
 * is shared between the activity and its inner view.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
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
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Holds the game state, the sound pool and the ad views; the inner GraphicsView reads and writes
 * these fields directly.
 */
public class GameActivity extends Activity{
	
	/**
	 * Constant: banner ad unit id
	 */
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Banner ad shown at the bottom of the screen.
     */
    private AdView adView;
    /**
     * Interstitial ad module that is instantiated.
     */
    private InterstitialAd interstitial;
	/* Access to sound and files */
	/**
	 * The manager of the our files
	 */
    AssetManager assets;
	/**
	 * The sound file ID for movement
	 */
    int move_sound;
	/**
	 * The sound file ID for merge
	 */
    int merge_sound;
	/**
	 * Sound pool that have our files
	 */
    SoundPool mSoundPool;         //Platform to sounds
	/**
	 * Method which work specifically with files and with AssetManager
	 * @return The ID of chosen sound
	 * @param fileName String name of choosing sound file from device
	 */
    private int loadSound(String fileName) {  //Load file
        // Returns -1 when the asset cannot be opened. playSound ignores any id that is not
        // positive, so a missing file only mutes that effect after the toast.
        AssetFileDescriptor afd;
        try {
            afd = assets.openFd(fileName);  //try to open file
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '"+fileName+"'", Toast.LENGTH_SHORT).show();
            return -1;
        }
        int id = mSoundPool.load(afd, 1);   //load %file% and return ID
        try {
            afd.close();  //SoundPool keeps its own descriptor
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * Method for playing sound on the our SoundPool, if sound is on.
     * @param sound Sound ID to play
     */
    protected void playSound(int sound)
    {
        // Playback is skipped for a non-positive id or when the sound toggle in onTouch has turned
        // sound off; otherwise it plays at full volume on both channels, with no loop and at
        // normal rate.
        if (sound>0&&this.issound) mSoundPool.play(sound,1, 1, 1, 0, 1);  //playing %sound%
    }
    /**
     * Method which show Interstitial after the end of game
     */
    public void showAd(){
    	// The listener shows the interstitial as soon as loading finishes, so it appears over the
    	// result screen that end_game requests; displayInterstitial still checks isLoaded.
    	AdRequest adRequest = new AdRequest.Builder().build();
    	interstitial.loadAd(adRequest);
    	
    	interstitial.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded(){
    			displayInterstitial();
    		}
    	});
    }
    /**
     * The method, that restarting the game without initialize underlying
     * 	the meanings.
     */
    @SuppressLint("NewApi")
	public void restart_game(){
	// Resets only per-game state. issound, isdark and ishelp keep their values, and the
	// coordinates and paints computed in onCreate are reused; xxx gets a new value from 0 to 8, as
	// in onCreate.
	xxx=new Random().nextInt(9);
    score = 0;
    isend = false;
    victory = false;
	// Same window parameters as in onCreate: a bottom-anchored, non-focusable overlay, so touches
	// outside the banner pass on to the game view.
	WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(); 
	mLayoutParams.gravity = Gravity.BOTTOM;
	mLayoutParams.x = 0;
	mLayoutParams.y = 0;
	mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
	        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
	        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
	        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	mLayoutParams.format = PixelFormat.TRANSLUCENT;
	mLayoutParams.windowAnimations = 0;
	@SuppressWarnings("deprecation")
	WindowManager wm = getWindowManager(); 
	
	// the banner of the ended game gives way to the new one
	wm.removeView(adView);
	// The old banner leaves its window before it is destroyed, and the new one is added with fresh
	// parameters, so the banner window is replaced rather than stacked.
	adView.destroy();
	adView = new AdView(this);
	adView.setAdSize(AdSize.BANNER);
	adView.setAdUnitId(GameActivity.AD_UNIT_ID);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);
	wm.addView(adView, mLayoutParams);
	// Help box spans from 2/30 to 28/30 of the width; e.g. 480x800 gives left 32, top 240, right
	// 448, bottom 592.
	rect_help_big = new RectF(2*width/30, height/2-width/3, 28*width/30, height/2+2*width/5);
    	// board_size passed here is the value left from the previous game.
    	myBoard = new Board(height, width, board_size, diff, lev_num);
    // For lev_num -1 the Board decides its own size and board_size follows it, so the bitmap array
    // and the board loops in the view use that size.
    if(lev_num == -1) board_size = myBoard.getSize();
    board_bitmap = new Bitmap[board_size][board_size];
    // A new view replaces the old one and brings a fresh swipe listener with it.
    GraphicsView myview = new GraphicsView(this);
    setContentView(myview);
	sqh = new ScoreDataBase(this);
	sqdb = sqh.getWritableDatabase();
    best_score = 0;
	// Fetches the highest stored score for this difficulty and level, at most one row; with no
	// rows best_score stays 0.
	String query = "SELECT score FROM score_table WHERE difficulty = " + String.valueOf(diff) + " AND level = " + String.valueOf(lev_num) + " ORDER BY score DESC LIMIT 1";
	Cursor cursor = sqdb.rawQuery(query, null);	
	while (cursor.moveToNext()){
		best_score = cursor.getInt(cursor.getColumnIndex("score"));
	}
	cursor.close();
	sqdb.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game, menu);
        return true;
    }
	/**
	 * Object class Board, which use in game to determine the state
	 */
    Board myBoard;    //Our field object
	/**
	 * 2D Array of Bitmaps is pictures of chosen cells
	 */
    Bitmap[][] board_bitmap;
    /**
     * Both rectangles are created in onDraw, once for the game screen and once for the result
     * screen, and onTouch hit-tests against whichever was drawn last.
     */
    RectF rect_help = null, rect_dark = null;
    /**
     * Background box for the help text, recomputed from the screen size in onCreate and
     * restart_game.
     */
    RectF rect_help_big;
	/**
	 * Screen coordinates of texts and buttons (x,y)
	 */
    float x1,x2,x3,x4,x5,x6,x7,y1,y2,y3,y6,y11,x13,x15,y12,y14,x16,y16,x17;
	/**
	 * Bitmap picture for sound
	 */
    Bitmap sound_bitmap;
    @Override
    @SuppressLint("NewApi")	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); //set sound device
        // Defaults apply when the launching intent lacks the extras: difficulty 512 and level 1.
        diff = getIntent().getIntExtra("level_dif", 512);	
        lev_num = getIntent().getIntExtra("level_num", 1);	
        issound = true; 
        // Board side grows with the level: 1 gives 4, 2-4 give 5, 5-8 give 6, 9-13 give 7, 14-16
        // give 8, 17 and up give 9. E.g. level 10 passes the >1, >4 and >8 tests and stops at 7;
        // level -1 keeps 4 until Board reports its size.
        board_size = 4;
        if (lev_num > 1) board_size = 5;
        if (lev_num > 4) board_size = 6;
        if (lev_num > 8) board_size = 7;
        if (lev_num > 13) board_size = 8;
        if (lev_num > 16) board_size = 9;
        
        score=0;
        // Dark theme is the starting theme; onDraw and onTouch pick colours from this flag.
        isdark=true;
        mSoundPool=new SoundPool(3, AudioManager.STREAM_MUSIC, 0); //max sound = 3
        // loadSound reads through assets and mSoundPool, so both must be set before the two loads
        // below.
        assets=getAssets();
		//sound files to play
        move_sound=loadSound("move2.wav");
        merge_sound=loadSound("move3.wav");
		xxx=new Random().nextInt(9);
		isend = false;
	    victory = false;
	    // The interstitial is only configured here; showAd loads it at each game end.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    ishelp = false;
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(); 
		mLayoutParams.gravity = Gravity.BOTTOM;
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
		        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
		        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.windowAnimations = 0;
		@SuppressWarnings("deprecation")
		WindowManager wm = getWindowManager(); 
		
		// The banner is added to the window manager as its own window rather than to the content
		// view, so setContentView for a new game leaves it in place; restart_game and onDestroy
		// remove it from the window manager.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(GameActivity.AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		wm.addView(adView, mLayoutParams);
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    try {
	    	display.getSize(size);
	    }
	    catch (NoSuchMethodError e) {
	    	// Older platforms have no getSize
	    	size.x = display.getWidth();
	    	size.y = display.getHeight();
	    }
	    // The positions below come from these pixel sizes in integer arithmetic, because width and
	    // height are int fields.
	    width = size.x;
	    height = size.y;
    
    	// Result title sits mid-screen, one fifth of the width above the vertical centre.
    	x1 = width /2;
    	y1 = height/2 - width/5;
    	// Narrow screens (under 500 px) use tighter offsets for the bottom button row. E.g.
    	// 480x800: x2 = 256, y2 = 400+240+9 = 649, y3 = 400+288-9 = 679, so the row is 30 px tall.
    	if (width < 500){
    		x2 = 16*width/30;
    		y2 = height/2 + width/2 + width/50;
    		x3 = 29*width/30;
    		y3 = height/2 + 3*width/5 - width / 50;
    		x4 = width/30;
    		x5 = 14*width/30;
    		x6 = width/4;
    		y6 = height/2 + width*4/7 - width/16 + 2*width/33;
    		x7 = width*3/4;
    		y11 = height/2 + 3*width/5 - width / 50;
			x16 = width*3/4;
			y16 = height/2 + width*4/7 - width/16 + 2*width/33;
			x17 = width * 3/4 - width / 2;
		}
		else{
			// At 500 px or more the offsets differ; e.g. 720x1280 gives y2 = 640+360+24 = 1024 and
			// y3 = 640+540-24 = 1156.
			x2 = 16*width/30;
			y2 = height/2 + width/2 + width/30;
			x3 = 29*width/30;
			y3 = height/2 + 3*width/4 - width/30;
			x4 = width/30;
			x5 = 14*width/30;
			x6 = width/4;
			y6 = height / 2 + width / 5 + width / 5 + width / 4;
	        x7 = width * 3 / 4;
			y11 = height/2 + 3*width/4 - width/30;
    		x16 = width * 3 / 4;
			y16 = height/2 + width*4/7 - width/16 + width/16 + width/15;
    		x17 = width * 3/4 - width / 2;
	    		}
		// Score labels move by aspect ratio. E.g. 480x800 gives 1.67, so the else branch sets y12
		// = 400-274 = 126 and y14 = 96; x13 and x15 both work out to a quarter of the width.
		if ((float)height/width<1.34){
			y12 = height/2 - width*4/7 + width/16;
			x13 = width * 3/4 - width / 2;
			y14 = height/2 - width*4/7;
			x15 = width * 3/4 - width / 2;
		}
		else{
			y12 = height/2 - width*4/7;
			x13 = width * 3/4 - width / 2;
			y14 = height/2 - width*4/7 - width/16;
			x15 = width * 3/4 - width / 2;
		}
	rect_help_big = new RectF(2*width/30, height/2-width/3, 28*width/30, height/2+2*width/5);
	// Text sizes scale with width: score and help text at width/15 (32 px for 480), and result
	// text at width/7 (68 px).
	mScorePaint = new Paint();
	mScorePaint.setTextSize(width/15);
	mScorePaint.setStrokeWidth(1);
	mScorePaint.setStyle(Paint.Style.FILL);
	mScorePaint.setTextAlign(Paint.Align.CENTER);
	mScorePaint.setAntiAlias(true);
	mHelpPaint = new TextPaint();           //help text
    mHelpPaint.setTextSize(width/15);
    mHelpPaint.setStrokeWidth(1);
    mHelpPaint.setStyle(Paint.Style.FILL);
    mHelpPaint.setTextAlign(Paint.Align.CENTER);
    mHelpPaint.setAntiAlias(true);
	mResultPaint = new Paint();
	mResultPaint.setTextSize(width/7);
    mResultPaint.setStrokeWidth(1);
    mResultPaint.setStyle(Paint.Style.FILL);
    mResultPaint.setTextAlign(Paint.Align.CENTER);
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
	mResultPaint.setAntiAlias(true);
	// Tile paint, with bitmap filtering on because tiles are scaled in onDraw.
	paint = new Paint();
	paint.setAntiAlias(false);
    paint.setFilterBitmap(true);
    paint.setDither(false);
    	// Same board setup and best-score lookup as in restart_game.
    	myBoard = new Board(height, width, board_size, diff, lev_num);
    if(lev_num == -1) board_size = myBoard.getSize();
    board_bitmap = new Bitmap[board_size][board_size];
    GraphicsView myview = new GraphicsView(this);
    setContentView(myview);
	sqh = new ScoreDataBase(this);
	sqdb = sqh.getWritableDatabase();
    best_score = 0;
	String query = "SELECT score FROM score_table WHERE difficulty = " + String.valueOf(diff) + " AND level = " + String.valueOf(lev_num) + " ORDER BY score DESC LIMIT 1";
	Cursor cursor = sqdb.rawQuery(query, null);	
	while (cursor.moveToNext()){
		best_score = cursor.getInt(cursor.getColumnIndex("score"));
	}
	cursor.close();

    }
	/**
	 * Screen size in pixels from onCreate; the layout coordinates and tile sizes are derived from
	 * it.
	 */
	int width, height;
	/**
	 * score grows by each merge result of a swipe. best_score is loaded from the database at each
	 * game start and is not updated during play.
	 */
	int score,best_score;
	int board_size;
	boolean victory;
	/**
	 * Set by end_game; while it is true, swipes are ignored and onDraw shows the result screen.
	 */
	boolean isend;
	/**
	 * Difficulty from the intent. The values 512, 1024, 2048 and 4096 select the won-levels file
	 * in end_game, and it also filters the best-score query.
	 */
	int diff;
	int lev_num;
    Paint paint,mRectPaint,mHelpBig,mResultPaint,mScorePaint;
    TextPaint mHelpPaint;
    boolean issound,isdark;
	/**
	 * While true, the help box is drawn over the board, swipes are ignored and the next touch-down
	 * closes it.
	 */
	boolean ishelp;
	boolean isadwaiting;
  	int xxx;
  	/**
  	 * sqh is the helper for the score table; sqdb is opened from it at game start and in end_game.
  	 */
  	SQLiteDatabase sqdb;
  	ScoreDataBase sqh;
	private void writeToFile(String data,String fname) {
        // MODE_APPEND adds to the end of the app-private file and creates it if absent, so
        // end_game can keep a growing list of won levels.
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fname, Context.MODE_APPEND));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        } 
    }
	
	/**
	 * Returns an empty string when the file is missing or unreadable. Lines are joined without
	 * separators, which suits the colon-terminated entries that writeToFile appends without
	 * newlines.
	 */
	private String readFromFile(String fname) {
		String ret = "";
    	try {
    		InputStream inputStream = openFileInput(fname);
			if ( inputStream != null ) {
    	 		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
    	 		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    	 		StringBuilder stringBuilder = new StringBuilder();
        		String receiveString = "";
        		while ( (receiveString = bufferedReader.readLine()) != null ) {
        			stringBuilder.append(receiveString);
        		}
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}
		return ret;
	}
    /**
     * Method which shows Interstitial ad when ad is loaded.
     */
    public void displayInterstitial() {
    	// Shows nothing if the ad has not finished loading.
    	if(interstitial.isLoaded()) {
    		interstitial.show();
    	}
    }
    /* On Resume of our game */
    @Override
    public void onResume() {
     super.onResume();
     // The banner is resumed and paused together with the activity.
     if (adView != null) {
          adView.resume();
     }
    }
    /* On Pause of our game */
    @Override
    public void onPause() {
     if (adView != null) {
          adView.pause();
     }
     super.onPause();
    }
    /* On Destroy of our game */
    @Override
    public void onDestroy() {
     // The banner was added through the window manager, so it is destroyed and removed here;
     // otherwise its window would outlive the activity.
     if (adView != null) {
          adView.destroy();
          getWindowManager().removeView(adView);
     }
     // The sound pool and the database helper are released before the superclass call.
     mSoundPool.release();
     sqh.close();
     super.onDestroy();
    }
	@Override 
	public void onBackPressed() {
		  // Back returns to the menu activity with the difficulty and no transition animation,
		  // then finishes, so this game is not left on the back stack.
		  Intent intent = new Intent(GameActivity.this, Menu2Activity.class);
		  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		  intent.putExtra("level_dif", diff);
		  startActivity(intent);
		  finish();
		}
	/**
	 * Draws either the board or the result screen and turns swipes and touch-downs into game
	 * actions; the state it changes lives in the outer activity.
	 */
	public class GraphicsView  extends View {
		public GraphicsView(Context context) {
			super(context);
			// Its swipe callbacks below run the moves, and its onTouch handles taps before passing
			// the event on to the gesture detector.
			setOnTouchListener(new OnSwipeTouchListener(GameActivity.this.getApplicationContext()) {
				public void onSwipeTop() {               //Method for swipe up
    					// A move runs board_size shift steps, one merge pass, board_size more
    					// shift steps, then the win test, then either a new cell or the end test.
    					// invalidate only schedules a redraw, so the frame shown is the board as
    					// it stands after the handler returns.
    					if (ishelp==false && !isend){   //No moves on the result screen
    						boolean ischanged = false;   //Checking field
        				int i,merge_score;
        				int moves = 0;
        				for(i = 0; i < board_size; i++) //Playing animation
    					{
    						// Each step moves a tile at most one cell, so board_size steps let
    						// every tile slide all the way before merging. moves counts the steps that moved,
    						// and a nonzero count means the board changed.
    						moves+=myBoard.step_up(); //Shift up
   				    		GraphicsView.this.invalidate(); //Draw
    					}
        				if (moves>0) ischanged=true;
        				// A positive merge result counts as a change and picks the merge sound;
        				// zero picks the move sound.
        				merge_score=myBoard.merge_up();       //Merge up
        				if (merge_score>0) {
        					playSound(merge_sound);  //Play merge sound
        					ischanged=true;
        				}
        				else playSound(move_sound);  //Else play move sound
        				score+=merge_score;                   //Set new score
        				GraphicsView.this.invalidate();
        				// Further steps close the gaps that merging leaves behind, board_size of them
        				// as above, so every gap closes; their move counts are not added to ischanged.
        				for(i = 0; i < board_size; i++)
    					{
        					myBoard.step_up();       //Shift up again
          				GraphicsView.this.invalidate(); //Draw
    					}
    					GraphicsView.this.invalidate();
    					// Win is tested before a cell is added, so a winning move ends the game
    					// without a new cell.
    					if (myBoard.win()==true){    //If you won
    						end_game(true);          //Works this
    						return;
    					}
    					// A new cell is added only when the move shifted or merged something; if
    					// add_cell finds no room, the game is lost.
    					if (ischanged){              //Check changes in field
    						if(myBoard.add_cell()==true)   //Check adding new cell
    						{
    							GraphicsView.this.invalidate();  //Redraw with new cell
    						}
    						else {
    							end_game(false);         //No room for a new cell - lose
    						}
    					}
    					else{
    						// With nothing changed, check_end decides whether any move remains; if
    						// none does, the game is lost.
    						if (myBoard.check_end()==false) GraphicsView.this.invalidate();  //Unchanged field
    						else  end_game(false);       //You lose
    					}
    					}
    			} 
    		// Same sequence as onSwipeTop, using the right-hand Board methods.
    		public void onSwipeRight() {             //Swipe to right
    				if (ishelp==false && !isend){
    				boolean ischanged = false;
    				int i,merge_score;
    				int moves = 0;
    				for(i = 0; i < board_size; i++)
					{
    					moves+=myBoard.step_right();
    					GraphicsView.this.invalidate();
					}
    				if(moves>0)
    				{
    					ischanged = true;
    				}
    				merge_score=myBoard.merge_right();        //Merging
					if (merge_score>0) {
						ischanged=true;
						playSound(merge_sound);
					}
					else playSound(move_sound);
					score+=merge_score;
					GraphicsView.this.invalidate();
					for(i = 0; i < board_size; i++)
					{
					  myBoard.step_right();
					  GraphicsView.this.invalidate();
					}
					GraphicsView.this.invalidate();
					if (myBoard.win()==true){    //If you won
						end_game(true);          //Works this
						return;
						}
					if (ischanged ){             //If field was changed
						if(myBoard.add_cell() == true) //Adding cell, if we have place for it
						{
							GraphicsView.this.invalidate();
						}
						else {
							end_game(false);         //Game over
						}
					}
					else{
						if (myBoard.check_end()==false) GraphicsView.this.invalidate(); //If a move is left
						else  end_game(false);       //No movements and merging
					}
    				}
    			} 
    		// Same sequence as onSwipeRight; here moves is tested after the merge, which gives the
    		// same ischanged.
    		public void onSwipeLeft() {              //Swipe to left
    				if (ishelp==false && !isend){
    				boolean ischanged = false;       //All like swipe to right
    				int i,merge_score;
    				int moves = 0;
    				for(i = 0; i < board_size; i++)
					{
    					moves += myBoard.step_left();
    					GraphicsView.this.invalidate();
					}
					merge_score=myBoard.merge_left();
					if (merge_score>0) {
						ischanged=true;
						playSound(merge_sound);
					}
					else playSound(move_sound);
					if(moves>0)
					{
					    ischanged = true;
					}
					score+=merge_score;
					GraphicsView.this.invalidate();
					for(i = 0; i < board_size; i++)
					{
						myBoard.step_left();
						GraphicsView.this.invalidate();
					}
					GraphicsView.this.invalidate();
					if (myBoard.win()==true){    //If you won
						end_game(true);          //Works this
						return;
						}
					if (ischanged){
						if(myBoard.add_cell()==true)
						{
							GraphicsView.this.invalidate();
						}
						else {
							end_game(false);         //Exactly same, like swipe right
						}
					}
					else{
						if (myBoard.check_end()==false) GraphicsView.this.invalidate();
						else  end_game(false);
					}
    				}
    			} 
    		// Same sequence downward; only the order of the redraw calls differs, and that does
    		// not change what is shown.
    		public void onSwipeBottom() {
    				if((ishelp == false) && !isend){
    				boolean ischanged = false;
    				int i,merge_score;
    				int moves = 0;
    				for(i = 0; i < board_size; i++)
					{
    					moves += myBoard.step_down();
    					GraphicsView.this.invalidate();
					}
    				merge_score = myBoard.merge_down();
    				if (merge_score>0) {
    					ischanged=true;
    					playSound(merge_sound);
    				}
    				else playSound(move_sound);
					if (moves>0)
					{
					    ischanged = true;
					}
					score += merge_score;
					for(i = 0; i < board_size; i++)
					{
					    myBoard.step_down();
					    GraphicsView.this.invalidate();
					}
					GraphicsView.this.invalidate();
					if (myBoard.win()==true){    //If you won
						end_game(true);          //Works this
						return;
						}
					if (ischanged){
						if(myBoard.add_cell()==true)
						{
							GraphicsView.this.invalidate();
						}
						else {
							end_game(false);         //Exactly same, like swipe right
						}
					}
					else{
						if (myBoard.check_end()==false) GraphicsView.this.invalidate();
						else  end_game(false);
					}
    				}
    			}
    			/**
    			 * On touch down: toggles sound, closes or opens help, switches
    			 * the theme and handles the buttons of the end screen.
    			 */
    public boolean onTouch(View v, MotionEvent event) {
    			// Only ACTION_DOWN is handled here. Every event is then passed on to
    			// gestureDetector, so swipes are still recognised.
    			int action = event.getAction();
    		    float x = event.getX();
   		        float y = event.getY();
    			if (action == MotionEvent.ACTION_DOWN) {
    				// The sound icon area is a width/8 square centred horizontally, matching where
    				// onDraw draws sound_bitmap; e.g. 480x800 gives x 210-270 and y 70-130. It is
    				// tested on every touch-down, even with help open or on the result screen.
    				if ((x > width/2 - width/16) &&
    						(x < width/2 + width/16) &&
    						(y < height/2 - width*3/4 + width/16 + width/8) &&
    						(y > height/2 - width*3/4 + width/16)){
    					issound = !issound;
    					if (issound) Toast.makeText(GameActivity.this, "Sound is ON", Toast.LENGTH_SHORT).show();
    					else Toast.makeText(GameActivity.this, "Sound is OFF", Toast.LENGTH_SHORT).show();
    				}
   		        // With help open, a touch-down anywhere only closes it; the buttons below are not
   		        // tested.
   		        if(ishelp) {
   		        	ishelp = false;
   		        	GraphicsView.this.invalidate();
   					}
   		        else{
   		        // On the result screen rect_help is the share button; during play it is the help
   		        // button.
   		        if (rect_help.contains(x, y)){
   		        	if (isend) {
   		        		// Opens a web share intent with the score in its text, and Uri.encode
   		        		// escapes the message for the query string.
   		        		String tweetUrl =
   		        				  "https://twitter.com/intent/tweet?text="+Uri.encode("My score is "+String.valueOf(score)+"! Can you beat me? https://game2048.example #2048");
   		        				Uri uri = Uri.parse(tweetUrl);
   		        				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
   		        				startActivity(intent);
   		        		}
   		        	else if(ishelp == false){ 
   		        	ishelp = true;
   		        	GraphicsView.this.invalidate();
   		        	}
   		        }
   		        // On the result screen rect_dark is Try again; during play it switches the theme.
   		        if (rect_dark.contains(x, y)){
   		        	if(isend) {
   		        		restart_game();
   		        		GraphicsView.this.invalidate();
   		        		}
   		        	else {
   		        		isdark = !isdark;
   		        	}
   		        	// The background is reset after a restart too, so the new view takes the
   		        	// current theme.
   		        	if (isdark)GraphicsView.this.setBackgroundColor(getResources().getColor(R.color.back_color));
   		        	else GraphicsView.this.setBackgroundColor(getResources().getColor(R.color.text_light_color));
   		        	GraphicsView.this.invalidate();
   		        	}
   		        	}
    	        }
    		    
    			return gestureDetector.onTouchEvent(event);
    		}

			});
		}
		public void end_game(boolean iswin)       //If game was end (win or lose)
   		{
			// Builds the score row first, then requests the interstitial, records a won level,
			// stores the row, and finally sets isend so that the next draw shows the result
			// screen.
			ContentValues cv = new ContentValues();
   			cv.put("score", score);
   			cv.put("difficulty", diff);
   			cv.put("level", lev_num);
   	    			showAd();
   	    	victory = iswin;
   	    	if (victory){
   	    		String file_with_levels="";
   	    		// Each of the four difficulty values has its own file of won levels.
   	    		switch(diff){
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
	  			// The file holds level numbers, each followed by a colon; e.g. '1:2:5:' splits
	  			// into 1, 2 and 5. Winning level 3 appends '3:', while winning level 2 again adds
	  			// nothing.
	  			List<String> items = Arrays.asList(GameActivity.this.readFromFile(file_with_levels).split(":"));
	  			if(items.contains(String.valueOf(lev_num))==false){
	  			String buf = String.valueOf(lev_num);
	  			GameActivity.this.writeToFile(buf+":", file_with_levels);
	  			}
   	    	}
    		// The database is opened just for this insert and closed again; the "score" column is
    		// the null-column hack, which SQLite uses only for an empty row.
    		sqdb = sqh.getWritableDatabase();
    		sqdb.insert("score_table", "score", cv);
    		sqdb.close();
    		sqh.close();
   			isend = true;
   	    	invalidate();
		}
		@Override
		@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
		protected void onDraw(Canvas canvas) {
			// Two screens: during play, the board, sound icon, scores and buttons, with the help
			// box when open; after end_game, the score, a rating, and the Try again and share
			// buttons.
			if(isend==false){
			/* creating Bitmap for Sound Control */
			sound_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sound_icon);
			sound_bitmap = Bitmap.createScaledBitmap(sound_bitmap, width / 8, width / 8, true);
			canvas.drawBitmap(sound_bitmap, width/2 - width/16, height/2 - 3*width/4 + width/16, mHelpBig);
			/* End creating Bitmap */
			Bitmap[] bits = new Bitmap[13];
			// bits[n] holds the tile image for level n: 0 is empty and 1 to 12 are the 2 to 4096
			// tiles, so level n shows 2 to the n; e.g. level 5 picks but32.
			for (int l = 0; l < 13; ++l)
				switch (l) {
				case 0:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but_empty);
					break;
				case 1:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but2);
					break;
				case 2:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but4);
					break;
				case 3:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but8);
					break;
				case 4:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but16);
					break;
				case 5:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but32);
					break;
				case 6:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but64);
					break;
				case 7:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but128);
					break;
				case 8:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but256);
					break;
				case 9:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but512);
					break;
				case 10:	
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but1024);
					break;
				case 11:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but2048);
					break;
				case 12:
					bits[l] = BitmapFactory.decodeResource(this.getResources(), R.drawable.but4096);
					break;
				}
				for (int l = 0; l < board_size; ++l)
					{
					for (int ll = 0; ll < board_size; ++ll)		
				    {		
						int lev = myBoard.getLevel(l, ll);
    					float px = myBoard.get_x(l, ll),
							  py = myBoard.get_y(l, ll);
    					Bitmap myBitmap = null;
    					// Level 18 draws a wall tile instead of an entry of bits.
    					if(lev!=18){
    						myBitmap = bits[lev];
    					}
    					else{
    						myBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.but_wall);						}
    						// Tiles are scaled to a square of width/board_size, e.g. 120 px for
    						// 480 px and a 4x4 board; their positions come from Board.
    						myBitmap = Bitmap.createScaledBitmap(myBitmap, width/board_size, width/board_size, true); 
    						canvas.drawBitmap(myBitmap, px, py, paint);
				}
				}
				// Button rectangles are rebuilt on every draw for onTouch: help covers the right
				// part of the button row and the theme switch the left part.
				rect_help = new RectF(x2, y2, x3, y3);
				rect_dark = new RectF(x4, y2, x5, y11);
    		    if (isdark){
    			// In the dark theme the help text takes the background colour, so it reads on the
    			// light help box; the light theme swaps the colours.
    			mHelpPaint.setColor(getResources().getColor(R.color.back_color));
				mScorePaint.setColor(getResources().getColor(R.color.text_light_color));
				mRectPaint.setColor(getResources().getColor(R.color.text_light_color));
		        mHelpBig.setColor(getResources().getColor(R.color.text_light_color));
    		    }
    		    else{
    			mHelpPaint.setColor(getResources().getColor(R.color.text_light_color));
				mScorePaint.setColor(getResources().getColor(R.color.back_color));
				mRectPaint.setColor(getResources().getColor(R.color.back_color));
				mHelpBig.setColor(getResources().getColor(R.color.back_color));
    		    }
    		    // Corner radius of the help box, width/50 in integer division, e.g. 9 for 480.
    		    float rad = width / 50;
    		    if (isdark)
    		    	setBackgroundColor(getResources().getColor(R.color.back_color));
    		    else
    		    	setBackgroundColor(getResources().getColor(R.color.text_light_color));
		    	// Score is drawn at three quarters of the width and best score at one quarter,
		    	// with their labels at y14.
		    	canvas.drawText(String.valueOf(score),x7,y12,mScorePaint);
		    	canvas.drawText(String.valueOf(best_score),x13,y12,mScorePaint);
				canvas.drawText("SCORE:",x7,y14,mScorePaint);
				canvas.drawText("BEST:",x15,y14,mScorePaint);
    		    canvas.drawText("HELP",x16,y16,mScorePaint);
    		    canvas.drawText("DARK/LIGHT",x17,y16,mScorePaint);
    			if(ishelp){
    			    	canvas.drawRoundRect(rect_help_big, rad, rad, mHelpBig);
    			    	String dstr = "The aim of the game is to achieve 2048 cell. You can shift the cells in 4 ways with swipes. After swipe all cells move until they meet the wall or other cell. Neighbour cells with equal numbers merge into the new cell with bigger sum value.";
    			      	// Text wraps to the box width; the translation puts the layout origin at
    			      	// the box's horizontal centre and top edge, to go with the centre-aligned
    			      	// help paint.
    			      	StaticLayout sl = new StaticLayout(dstr, mHelpPaint, (int)rect_help_big.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
    			      	canvas.save();
    			      	float rx = (rect_help_big.left + rect_help_big.right) / 2;
    			      	float ry = rect_help_big.top;
    			      	canvas.translate(rx, ry);
    			      	sl.draw(canvas);
    			      	canvas.restore();
    			}
			}
    		else{
	    		if(isdark) mResultPaint.setColor(getResources().getColor(R.color.text_light_color));
	    		else mResultPaint.setColor(getResources().getColor(R.color.back_color));
    		    if (isdark)
	    		    	setBackgroundColor(getResources().getColor(R.color.back_color));
	    		    else
	    		    	setBackgroundColor(getResources().getColor(R.color.text_light_color));
    		    /* Message with result */	
				canvas.drawText("YOU SCORE",x1,y1,mResultPaint);
				canvas.drawText(String.valueOf(score),width/2,height/2,mResultPaint);
				String comment = "";
				// Rating by final score in ranges that don't overlap; e.g. 2000 falls in 1500-2999
				// and reads Perfectly.
				if(score<600) comment = "Loser";
				if(score>=600 && score<1500) comment = "Not so hot";
				if(score>=1500 && score<3000) comment = "Perfectly";
				if(score>=3000 && score<6000) comment = "A great mind";
				if(score>=6000 && score<15000) comment = "Outstanding!";
				if(score>=15000) comment = "Cheater!";
				canvas.drawText(comment, width/2, height/2+width/5, mResultPaint);
    			/* Buttons */
				rect_help = new RectF(x2, y2, x3, y3);
				rect_dark = new RectF(x4, y2, x5, y3);
				// Button text is drawn smaller, and the size then goes back to width/7, so the
				// next frame's title and score use the large size.
				mResultPaint.setTextSize(width/12);
    		    canvas.drawText("Try again",x6,y6,mResultPaint);
		    	canvas.drawText("Tweet",x7,y6,mResultPaint);
		    	mResultPaint.setTextSize(width/7);
		    	/* End buttons */	
    		}
		 }
		}

	}
