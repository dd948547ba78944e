/*
 * Drives the difficulty screen and the level screen as the app links them, starting from the
 * manifest's launch intent. It taps at points worked out from each screen's width and height and
 * checks the intent each tap starts and whether the screen finishes. Both screens lay out their
 * choices in a square as wide as the screen and centred in its height: 4 bands of difficulty, or 5
 * × 4 levels with the random choice below. Level progress comes from private files that write sets
 * up before a level screen starts.
 */
package ru.synerex.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The difficulty and level screens, started and touched as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Menu1Activity launcher() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checks that the manifest launches the difficulty screen.
		assertEquals(Menu1Activity.class.getName(), launch.getComponent().getClassName());
		return Touch.start(Menu1Activity.class, launch);
	}

	private Menu2Activity levels(int dif) {
		return Touch.start(Menu2Activity.class, new Intent(context, Menu2Activity.class).putExtra("level_dif", dif));
	}

	private static void tapLevel(Menu2Activity menu, int level) {
		// Level n sits at column (n-1) % 5 and row (n-1) / 5, in cells width/5 wide and width/4
		// tall. For example, level 6 is at x = width/10, y = top + width·1.5/4.
		int column = (level - 1) % 5, row = (level - 1) / 5;
		Touch.tap(Touch.screen(menu), menu.width * (column + 0.5f) / 5,
				menu.height / 2 - menu.width / 2 + menu.width * (row + 0.5f) / 4);
	}

	private void write(String file, String text) throws IOException {
		// These are written as private app files, in the same place where the game writes its
		// progress.
		try (FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void launcherDrawsTheFourDifficulties() {
		List<String> drawn = Touch.draw(Touch.screen(launcher()));
		// The first five drawn texts are the title and the band names. The four band icons follow
		// in the same order.
		assertEquals(List.of("Choose difficulty", "Easy", "Medium", "Hard", "Unreal"), drawn.subList(0, 5));
		String[] icons = {"but512", "but1024", "but2048", "but4096"};
		for (int k = 0; k < 4; k++) {
			assertTrue(drawn.get(5 + k), drawn.get(5 + k).contains("drawable/" + icons[k] + " "));
		}
	}

	@Test
	public void aBandOpensItsLevelsAndFinishes() {
		int[] difs = {512, 1024, 2048, 4096};
		for (int k = 0; k < 4; k++) {
			Menu1Activity menu = launcher();
			// Band k is centred at top + width·(k + 0.5)/4, and the bands map to 512, 1024, 2048
			// and 4096 in order.
			Touch.tap(Touch.screen(menu), menu.width / 2, menu.height / 2 - menu.width / 2 + menu.width * (k + 0.5f) / 4);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
			assertEquals(difs[k], next.getIntExtra("level_dif", 0));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void backClosesTheDifficultyScreen() {
		Menu1Activity menu = launcher();
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void levelsUpToMaxLevelAreOpen() throws IOException {
		// With these files, 1024 opens 7 levels. The last line checks that 2048, with no file
		// written, opens 5.
		write("medium2.txt", "1:2:");
		write("easy2.txt", "1:2:3:4:");
		Menu2Activity menu = levels(1024);
		assertEquals(7, menu.max_level);
		List<String> drawn = Touch.draw(Touch.screen(menu));
		List<String> tiles = new ArrayList<>();
		for (String d : drawn) {
			// Each of the 20 level tiles draws one bitmap, and but_empty marks an open level.
			if (d.contains("drawable/")) tiles.add(d.contains("drawable/but_empty ") ? "open" : "lock");
		}
		List<String> expected = new ArrayList<>(Collections.nCopies(7, "open"));
		expected.addAll(Collections.nCopies(13, "lock"));
		assertEquals(expected, tiles);
		assertTrue(drawn.containsAll(List.of("Choose level", "Generate random", "1", "20")));
		assertEquals(5, levels(2048).max_level);
	}

	@Test
	public void anOpenLevelStartsTheGame() {
		Menu1Activity first = launcher();
		// Band 2 is Hard, 2048.
		Touch.tap(Touch.screen(first), first.width / 2, first.height / 2 - first.width / 2 + first.width * 2.5f / 4);
		Menu2Activity menu = Touch.start(Menu2Activity.class, shadowOf(first).getNextStartedActivity());
		tapLevel(menu, 3);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("level_num", 0));
		assertEquals(2048, next.getIntExtra("level_dif", 0));
		assertTrue(menu.isFinishing());
		// Level 3 gives a 5x5 board.
		GameActivity game = Touch.start(GameActivity.class, next);
		assertEquals(5, game.myBoard.getSize());
	}

	@Test
	public void aLockedLevelShowsTheDialogAndStartsNothing() {
		Menu2Activity menu = levels(512);
		// With no progress written, level 6 at 512 is beyond max_level.
		tapLevel(menu, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This level is locked", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void belowTheGridStartsARandomBoard() {
		Menu2Activity menu = levels(4096);
		// This point is w/8 below the bottom of the grid, and a tap there asks for a random board
		// with level -1.
		Touch.tap(Touch.screen(menu), menu.width / 2, menu.height / 2 + menu.width / 2 + menu.width / 8);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(-1, next.getIntExtra("level_num", 0));
		assertEquals(4096, next.getIntExtra("level_dif", 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backGoesToTheDifficultyScreen() {
		Menu2Activity menu = levels(512);
		menu.onBackPressed();
		assertEquals(Menu1Activity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void unlockAllOpensEveryLevelOfEveryDifficulty() {
		levels(512).unlockAll();
		for (int dif : new int[] {512, 1024, 2048, 4096}) {
			assertTrue(levels(dif).max_level >= 20);
		}
	}

	@Test
	public void readLinesReadsAnAsset() throws IOException {
		Menu2Activity menu = levels(512);
		List<String> lines = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				Files.newInputStream(Paths.get("src/main/assets/move2.wav"))))) {
			reader.lines().forEach(lines::add);
		}
		// The lines must equal what a reader of the asset file gets, and a missing asset throws.
		assertEquals(lines, menu.readLines("move2.wav"));
		assertThrows(IOException.class, () -> menu.readLines("missing.txt"));
	}

	@Test
	public void purchaseResultIsRead() {
		Menu2Activity menu = levels(512);
		// One result carries valid JSON and one does not, and the test passes if neither call
		// throws.
		menu.onActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium\"}"));
		menu.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
	}

	@Test
	public void everyScreenInflatesTheOptionsMenu() {
		for (Activity screen : new Activity[] {launcher(), levels(512),
				Robolectric.buildActivity(GameActivity.class).setup().get()}) {
			assertTrue(screen.onCreateOptionsMenu(new android.widget.PopupMenu(screen, Touch.screen(screen)).getMenu()));
		}
	}
}
