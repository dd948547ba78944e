/*
 * Drives the game screen through Robolectric with the level_num and level_dif extras that the
 * level screen sends, then swipes and taps its drawn view through Touch. It reads the activity's
 * fields, board cells, drawn texts and bitmaps, the score_table rows and the progress files. game
 * builds and starts the screen. clear and fillStuck set up a board, and lose joins fillStuck with
 * a swipe so the game's end check runs. Rects such as rect_dark and rect_help are only tapped
 * after a draw, which Touch.start and lose both do.
 */
package ru.synerex.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game screen, started with the intent that the level screen sends and touched as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * These are indexes into the moves array in swipe. The loop in the slide test runs LEFT to
	 * DOWN and treats direction <= RIGHT as horizontal, so the order matters.
	 */
	private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

	/**
	 * A level of -1 asks for a random board. dif is the tile value that wins, one of 512, 1024,
	 * 2048 or 4096.
	 */
	private static GameActivity game(int level, int dif) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("level_num", level).putExtra("level_dif", dif);
		return Touch.start(GameActivity.class, intent);
	}

	private static void swipe(GameActivity g, int direction) {
		float w = g.width, h = g.height;
		// Each fling is half the screen width long and centred on the screen, so the main axis
		// always dominates. For example, with width 480 a left swipe runs from x 360 to 120, dx is
		// -240 and dy is 0, so the listener reports left. Vertical flings also use width / 4 so
		// that they have the same length.
		float[][] moves = {{3 * w / 4, h / 2, w / 4, h / 2}, {w / 4, h / 2, 3 * w / 4, h / 2},
				{w / 2, h / 2 + w / 4, w / 2, h / 2 - w / 4}, {w / 2, h / 2 - w / 4, w / 2, h / 2 + w / 4}};
		float[] m = moves[direction];
		Touch.swipe(Touch.screen(g), m[0], m[1], m[2], m[3]);
	}

	/**
	 * Taps the centre of an area that the screen sets while drawing.
	 */
	private static void tapCentre(GameActivity g, android.graphics.RectF area) {
		Touch.tap(Touch.screen(g), area.centerX(), area.centerY());
	}

	/** Empties every cell that is not a wall. */
	static void clear(Board board) {
		// Walls are kept, so the layout of the level survives.
		for (Cell[] column : board.cell_board) {
			for (Cell cell : column) {
				if (!cell.iswall) cell.make_empty();
			}
		}
	}

	private static int tiles(Board board) {
		int n = 0;
		for (Cell[] column : board.cell_board) {
			for (Cell cell : column) {
				// A cell's level is the exponent of its tile: 0 is empty, 1 is 2 and 2 is 4.
				if (!cell.iswall && cell.get_level() > 0) n++;
			}
		}
		return n;
	}

	/** Fills every cell that is not a wall with 2 and 4 in a checkerboard: no move is left. */
	static void fillStuck(Board board) {
		for (int i = 0; i < board.getSize(); i++) {
			for (int j = 0; j < board.getSize(); j++) {
				// (i + j) % 2 alternates between neighbours, so no two touching cells are equal.
				// For example, (0,0) gets level 1 and (0,1) gets level 2.
				if (!board.cell_board[i][j].iswall) board.cell_board[i][j].set_level(1 + (i + j) % 2);
			}
		}
	}

	/** Ends the game on a board with no move left, with the given score, and draws the result screen. */
	private static void lose(GameActivity g, int score) {
		fillStuck(g.myBoard);
		// The score is set before the ending swipe, so it is the score that is stored.
		g.score = score;
		// On a stuck board the swipe moves nothing, and the game then finds that it has ended.
		swipe(g, UP);
		Touch.draw(Touch.screen(g));
	}

	/** How many stored games scored this at this difficulty and level. */
	private static int scores(int score, int dif, int level) {
		SQLiteDatabase db = new ScoreDataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The bound values are passed as strings, as rawQuery takes them.
		try (Cursor cursor = db.rawQuery("SELECT score FROM score_table WHERE score = ? AND difficulty = ? AND level = ?",
				new String[] {String.valueOf(score), String.valueOf(dif), String.valueOf(level)})) {
			return cursor.getCount();
		}
	}

	private static String progress(Activity activity, String file) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.openFileInput(file)))) {
			// Only the first line is read, which holds the opened levels, such as "2:".
			return reader.readLine();
		}
	}

	@Test
	public void aLevelOpensItsBoardWithTwoTiles() {
		GameActivity g = game(3, 512);
		Board board = g.myBoard;
		assertEquals(5, board.getSize());
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// On the level 3 board a cell is a wall where both indexes are odd, which gives 4
				// walls on a 5x5 board.
				boolean wall = i % 2 == 1 && j % 2 == 1;
				assertEquals(wall, board.cell_board[i][j].iswall);
				assertTrue(wall || board.getLevel(i, j) <= 1);
			}
		}
		assertEquals(2, tiles(board));
		List<String> drawn = Touch.draw(Touch.screen(g));
		// The first bitmap drawn is the sound icon, then one but_wall for each wall and one but2
		// for each starting tile.
		assertTrue(drawn.containsAll(List.of("SCORE:", "BEST:", "HELP", "DARK/LIGHT")));
		assertTrue(drawn.get(0).contains("drawable/sound_icon "));
		assertEquals(4, drawn.stream().filter(d -> d.contains("drawable/but_wall ")).count());
		assertEquals(2, drawn.stream().filter(d -> d.contains("drawable/but2 ")).count());

		GameActivity random = game(-1, 512);
		assertTrue(random.board_size >= 4 && random.board_size <= 9);
		assertEquals(random.board_size, random.myBoard.getSize());
		assertEquals(2, tiles(random.myBoard));
	}

	@Test
	public void aSwipeSlidesMergesOnceScoresAndAddsOneTile() {
		// Each direction gets a fresh level 1 board, which is 4 wide.
		for (int direction = LEFT; direction <= DOWN; direction++) {
			GameActivity g = game(1, 512);
			// the line of cells from the edge that the swipe moves towards
			Cell[] line = new Cell[4];
			for (int k = 0; k < 4; k++) {
				// line[0] is the edge cell that the swipe moves towards, on row 0 for horizontal
				// swipes and on column 0 for vertical ones.
				int far = direction == RIGHT || direction == DOWN ? 3 - k : k;
				line[k] = direction <= RIGHT ? g.myBoard.cell_board[far][0] : g.myBoard.cell_board[0][far];
			}
			clear(g.myBoard);
			// This sets up 2 _ 2 2 from the edge. Only the pair nearest the edge merges, giving 4
			// then 2, and the score grows by the merged value, 4.
			line[0].set_level(1);
			line[2].set_level(1);
			line[3].set_level(1);
			swipe(g, direction);
			assertEquals(2, line[0].get_level());
			assertEquals(1, line[1].get_level());
			assertEquals(4, g.score);
			// The two tiles left plus one new tile.
			assertEquals(3, tiles(g.myBoard));

			clear(g.myBoard);
			line[0].set_level(1);
			// A lone tile at the edge cannot move, so no tile is added and the game goes on.
			swipe(g, direction);
			assertEquals(1, tiles(g.myBoard));
			assertFalse(g.isend);
		}
	}

	@Test
	public void reachingTheDifficultyValueWinsAndOpensALevel() throws IOException {
		// Level 2 at 1024 is won by merging two level 9 tiles, 512 each, into 1024.
		GameActivity g = game(2, 1024);
		for (int round = 0; round < 2; round++) {
			clear(g.myBoard);
			g.myBoard.cell_board[3][0].set_level(9);
			g.myBoard.cell_board[4][0].set_level(9);
			swipe(g, RIGHT);
			assertTrue(g.isend && g.victory);
			assertTrue(Touch.draw(Touch.screen(g)).containsAll(List.of("YOU SCORE", "1024", "Not so hot")));
			// On the result screen this area starts a new board, so the second round plays the
			// same level again.
			tapCentre(g, g.rect_dark);
		}
		// Two wins record level 2 only once, while each win stores its own score row.
		assertEquals("2:", progress(g, "medium2.txt"));
		assertEquals(2, scores(1024, 1024, 2));
		Intent menu = new Intent(g, Menu2Activity.class).putExtra("level_dif", 1024);
		assertEquals(6, Touch.start(Menu2Activity.class, menu).max_level);
	}

	@Test
	public void noMoveLeftLosesAndStoresTheScore() {
		// level 5 has a block of walls in the middle, so walls touch
		GameActivity g = game(5, 512);
		// Walls touch on this board, so the check must not treat a wall beside a wall as a move.
		lose(g, 40);
		assertTrue(g.isend);
		assertFalse(g.victory);
		assertEquals(1, scores(40, 512, 5));
		// After the end, a swipe must not store the score a second time.
		swipe(g, LEFT);
		assertEquals("a swipe on the result screen ends nothing again", 1, scores(40, 512, 5));
	}

	@Test
	public void bestIsTheHighestScoreOfThisDifficultyAndLevel() {
		SQLiteDatabase db = new ScoreDataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Only the rows for difficulty 512 and level 4 count, so best is 300. The 900 is for
		// another difficulty and the 700 for another level.
		int[][] rows = {{100, 512, 4}, {300, 512, 4}, {900, 1024, 4}, {700, 512, 3}};
		for (int[] row : rows) {
			ContentValues cv = new ContentValues();
			cv.put("score", row[0]);
			cv.put("difficulty", row[1]);
			cv.put("level", row[2]);
			db.insert("score_table", "score", cv);
		}
		db.close();
		GameActivity g = game(4, 512);
		assertEquals(300, g.best_score);
		assertTrue(Touch.draw(Touch.screen(g)).contains("300"));
	}

	@Test
	public void tryAgainStartsANewBoard() {
		GameActivity g = game(1, 512);
		Board old = g.myBoard;
		lose(g, 70);
		tapCentre(g, g.rect_dark);
		assertFalse(g.isend);
		assertEquals(0, g.score);
		// The lost game's 70 was stored, and it is the highest score at this difficulty and level.
		assertEquals(70, g.best_score);
		assertNotSame(old, g.myBoard);
		assertEquals(2, tiles(g.myBoard));
		// The looper is idled so that the window of the new banner has been added before the
		// count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().stream()
				.filter(v -> v instanceof AdView && v.getContext() == g).count());
	}

	@Test
	public void tweetOpensAViewIntentWithTheScore() {
		GameActivity g = game(1, 512);
		lose(g, 1234);
		// On the result screen the help area sends the score out as a view intent.
		tapCentre(g, g.rect_help);
		Intent tweet = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getData().getQueryParameter("text").contains("1234"));
	}

	@Test
	public void helpOpensWithoutMovingAndTheNextTouchClosesIt() {
		GameActivity g = game(1, 512);
		clear(g.myBoard);
		g.myBoard.cell_board[3][0].set_level(1);
		// A fling that starts on the help button opens help instead of sliding the tile at (3,0).
		Touch.swipe(Touch.screen(g), g.rect_help.centerX(), g.rect_help.centerY(), g.rect_help.left - 100, g.rect_help.centerY());
		assertTrue(g.ishelp);
		assertEquals(1, g.myBoard.getLevel(3, 0));
		// Any touch while help is shown closes it.
		Touch.tap(Touch.screen(g), g.width / 2, g.height / 2);
		assertFalse(g.ishelp);
		tapCentre(g, g.rect_help);
		assertTrue(g.ishelp);
	}

	@Test
	public void darkLightSwitchesTheTheme() {
		GameActivity g = game(1, 512);
		int light = g.getResources().getColor(R.color.text_light_color);
		// The screen starts dark, so the first tap turns it light, and the light background uses
		// text_light_color.
		tapCentre(g, g.rect_dark);
		assertFalse(g.isdark);
		assertEquals(light, ((ColorDrawable) Touch.screen(g).getBackground()).getColor());
		tapCentre(g, g.rect_dark);
		assertTrue(g.isdark);
		assertNotEquals(light, ((ColorDrawable) Touch.screen(g).getBackground()).getColor());
	}

	@Test
	public void theSoundIconTurnsSoundOffAndOn() {
		GameActivity g = game(1, 512);
		assertEquals(0, ShadowToast.shownToastCount());
		assertNotEquals(-1, g.move_sound);
		assertNotEquals(-1, g.merge_sound);
		// This is the centre of the sound icon: half the width across, and w/8 below a point 3w/4
		// above the middle of the screen.
		float x = g.width / 2, y = g.height / 2 - 3 * g.width / 4 + g.width / 8;
		Touch.tap(Touch.screen(g), x, y);
		assertFalse(g.issound);
		assertEquals("Sound is OFF", ShadowToast.getTextOfLatestToast());
		Touch.tap(Touch.screen(g), x, y);
		assertTrue(g.issound);
		assertEquals("Sound is ON", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backGoesToTheLevelsOfTheSameDifficulty() {
		GameActivity g = game(7, 2048);
		g.onBackPressed();
		Intent next = shadowOf(g).getNextStartedActivity();
		assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(2048, next.getIntExtra("level_dif", 0));
		assertTrue(g.isFinishing());
	}

	@Test
	public void aBannerOnEveryScreenAndAnInterstitialAtTheGameEnd() throws Exception {
		Robolectric.buildActivity(Menu1Activity.class).setup();
		Robolectric.buildActivity(Menu2Activity.class).setup();
		GameActivity g = game(1, 512);
		long banners = WindowManagerGlobal.getInstance().getWindowViews().stream()
				.filter(v -> v instanceof AdView && ((WindowManager.LayoutParams) v.getLayoutParams()).gravity == Gravity.BOTTOM)
				.count();
		// There is one banner at the bottom for each of the three screens.
		assertEquals(3, banners);

		// The interstitial is private, so it is read by reflection.
		Field field = GameActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) field.get(g);
		lose(g, 0);
		// lose ends with Touch.draw, which idles the main looper, so a load posted to that looper
		// has run before isLoaded is read.
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void closingStepsCloseEveryGapOnANineWideBoard() {
		// Level 17 at 4096 gives a 9-wide board.
		GameActivity g = game(17, 4096);
		clear(g.myBoard);
		// Eight level 1 tiles merge in pairs into four level 2 tiles, and the level 3 tile at
		// index 8 slides to index 4. The score is 4 merges × 4 = 16.
		for (int i = 0; i < 8; i++) g.myBoard.cell_board[i][0].set_level(1);
		g.myBoard.cell_board[8][0].set_level(3);
		swipe(g, LEFT);
		int[] row = new int[5];
		for (int i = 0; i < 5; i++) row[i] = g.myBoard.getLevel(i, 0);
		assertEquals("[2, 2, 2, 2, 3]", java.util.Arrays.toString(row));
		assertEquals(16, g.score);
	}
}
