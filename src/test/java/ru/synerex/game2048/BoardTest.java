package ru.synerex.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The board's rules that the game screen's swipes rest on. */
public class BoardTest {

	@Test
	public void theGameEndsOnlyWhenNoSwipeCanMoveOrMerge() {
		// level 5: a block of touching walls in the middle
		Board walled = new Board(470, 320, 6, 512, 5);
		GameActivityTest.fillStuck(walled);
		assertTrue(walled.check_end());
		walled.cell_board[1][0].set_level(1);
		assertFalse("an equal pair merges", walled.check_end());

		Board open = new Board(470, 320, 4, 512, 1);
		GameActivityTest.fillStuck(open);
		open.cell_board[0][3].make_empty();
		assertFalse("a tile next to an empty cell moves", open.check_end());
	}

	@Test
	public void wallsBlockSlidesAndMerges() {
		// level 2: one wall in the middle of a 5x5 board
		Board board = new Board(470, 320, 5, 512, 2);
		GameActivityTest.clear(board);
		for (int i = 0; i < 5; i++) if (i != 2) board.cell_board[i][2].set_level(i % 2);
		for (int k = 0; k < 5; k++) board.step_left();
		assertEquals(0, board.merge_left());
		int[] row = new int[5];
		for (int i = 0; i < 5; i++) row[i] = board.getLevel(i, 2);
		assertEquals("[1, 0, 18, 1, 0]", java.util.Arrays.toString(row));
		assertTrue(board.cell_board[2][2].iswall);
	}

	@Test(timeout = 10000)
	public void aNewTileGoesOnlyOnAnEmptyCell() {
		Board board = new Board(470, 320, 5, 512, 2);
		GameActivityTest.fillStuck(board);
		board.cell_board[4][4].make_empty();
		assertTrue(board.add_cell());
		assertTrue(board.getLevel(4, 4) == 1 || board.getLevel(4, 4) == 2);
		assertEquals(18, board.getLevel(2, 2));

		// filled by add_cell alone: once the 24 cells around the wall hold tiles, no tile is added
		Board full = new Board(470, 320, 5, 512, 2);
		for (int k = 2; k < 24; k++) assertTrue(full.add_cell());
		full.add_cell();
		assertEquals(18, full.getLevel(2, 2));
	}
}
