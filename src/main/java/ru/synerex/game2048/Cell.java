/*
 * Keeps one board square: a level, a wall flag, and a value recomputed as two to the power of the
 * level after each level change; walls report value 0.
 */
package ru.synerex.game2048;

public class Cell {

	private int value;
	public  boolean iswall;
	private int pos_x, pos_y, level;

	
	public int get_level() {
		return level;
	}
	
	public int get_value() {
		int value = 0;
		
		if (!(iswall)) {
			refresh_value();
			value = this.value;
		}
		return value;
	}
	
	private void refresh_value() {
		// Level 3 gives 8; empty level 0 gives 1.
		value = (int)Math.pow(2.0, level);
	}
	
	public Cell(int x, int y, int lev, boolean wall) {
		iswall = wall;
		pos_x = x; pos_y = y; level = lev;
		refresh_value();
	}
	
	public void add_level(){
		level = level + 1;
		refresh_value();
	}
	
	public void make_empty() {
		level = 0;
		refresh_value();
	}
	
	public void set_level(int newLevel) {
		level = newLevel;
		refresh_value();
	}
	
}
