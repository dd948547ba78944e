package ru.synerex.game2048;

import java.util.Random;

/**
 * Board of size×size cells indexed [i][j]. The first index is horizontal (get_x) and the second is
 * vertical (get_y). walls uses the same indexing, with 1 marking a wall.
 */
public class Board {
	
	private int size, win_value, h, w;
	/**
	 * Walls are not counted here. The count starts at 2 and changes only in add_cell (+1) and
	 * merge_cells (-1).
	 */
	private int cell_number; // кол-во непустых ячеек
	private int wall_number; // кол-во стен
	public Cell cell_board[][];
	// содержит уровни ячеек
	public int  walls[][];
	// массив с тем, где находятся стены
	
	
	// true, когда ни одного хода не осталось
	public boolean check_end() {
		// Checks every horizontal pair, then every vertical pair. A pair of non-wall cells leaves a
		// move when one is empty and the other is not, or when both hold equal tiles.
		boolean ret = true;
		
		for (int i = 1; i<this.size; i++) {
			for (int j = 0; j<this.size; j++) {
				if (can_move(i,j,i-1,j)) {ret = false;}
			}
		}
		for (int i = 0; i<this.size; i++) {
			for (int j = 1; j<this.size; j++) {
				if (can_move(i,j,i,j-1)) {ret = false;}
			}
		}
		
		return ret;
	}

	
	// конструктор, инициализируем доску, расставляем на ней стены и 
	// равномерно раскидываем два первых шарика
	public Board(int h, int w, int size_, int win_value_, int game_level) {
		
		// For levels 1..20, size_ must equal that layout's dimension, because walls[i][j] is read
		// for every i, j below size. Level -1 picks its own size.
		this.size = size_;
		this.win_value = win_value_;
		this.h = h;
		this.w = w;
		Random rand = new Random();
		// заполняем массивы уровней стенами
		new Consta();
		
		switch(game_level) {
		case -1:
			// Random size is 4..9. Wall count example: size 6 gives 3 + nextInt(9), so 3..11
			// draws. Repeated coordinates hit the same cell, so there can be fewer distinct walls.
			this.size = rand.nextInt(6) + 4;
			walls = new int [this.size][this.size];
			for (int i = 0; i<this.size; i++) { for (int j = 0; j<this.size; j++) { this.walls[i][j] = 0; }}
			int num_of_walls = this.size / 2 + rand.nextInt(this.size*3/2);
			for (int i = 0; i<num_of_walls; i++) {
				int x1 = rand.nextInt(this.size);
				int y1 = rand.nextInt(this.size);
				this.walls[x1][y1] = 1;
			}
			break;
		case 1:
			// walls refers to the Consta array itself, and no copy is made.
			this.walls = Consta.lev1; break;
		case 2:
			this.walls = Consta.lev2; break;
		case 3:
			this.walls = Consta.lev3; break;
		case 4:
			this.walls = Consta.lev4; break;
		case 5:
			this.walls = Consta.lev5; break;
		case 6:
			this.walls = Consta.lev6; break;
		case 7:
			this.walls = Consta.lev7; break;
		case 8:
			this.walls = Consta.lev8; break;
		case 9:
			this.walls = Consta.lev9; break;
		case 10:
			this.walls = Consta.lev10; break;
		case 11:
			this.walls = Consta.lev11; break;
		case 12:
			this.walls = Consta.lev12; break;
		case 13:
			this.walls = Consta.lev13; break;
		case 14:
			this.walls = Consta.lev14; break;
		case 15:
			this.walls = Consta.lev15; break;
		case 16:
			this.walls = Consta.lev16; break;
		case 17:
			this.walls = Consta.lev17; break;
		case 18:
			this.walls = Consta.lev18; break;
		case 19:
			this.walls = Consta.lev19; break;
		case 20:
			this.walls = Consta.lev20; break;
		}

		
		this.cell_board = new Cell[this.size][this.size];
		
		// Walls get a nonzero level, so check_cell never treats them as empty, and tiles neither
		// spawn nor slide onto them.
		for (int i = 0; i<this.size; i++) { for (int j = 0; j<this.size; j++) { if (this.walls[i][j] == 1) { this.cell_board[i][j] = new Cell(i,j,18, true); this.wall_number++; }}}
		
		// раскидываем два первых шарика в случайное место
		int x1 = rand.nextInt(this.size); int y1 = rand.nextInt(this.size);
		// если первый шарик попал на стену - перекидываем
		while (this.walls[x1][y1] == 1) {
			// These retry loops only end if at least two non-wall cells exist.
			x1 = rand.nextInt(this.size); 
			y1 = rand.nextInt(this.size);
		}
		// аналогично для второго шарика
		int x2 = rand.nextInt(this.size); int y2 = rand.nextInt(this.size);
		while ((x2 == x1 && y2 == y1) || (this.walls[x2][y2] == 1)) {
			x2 = rand.nextInt(this.size); 
			y2 = rand.nextInt(this.size);
		}
		 // и устанавливаем пустые поля
		for (int i = 0; i<this.size; i++) { for (int j = 0; j<this.size; j++) { 
			if ((i==x1 && j==y1) || (i==x2 && j==y2)) { if (this.walls[i][j] != 1) {
				// Level 1 is value 2^1 = 2.
				this.cell_board[i][j] = new Cell(i,j,1, false);
			} }
			else { if (this.walls[i][j] != 1) {

			this.cell_board[i][j] = new Cell(i,j,0, false);  }}}}
		
		// раставили два шарика, значит 2
		this.cell_number = 2;
	}
	
	
	public int getLevel(int i, int j) {
		return this.cell_board[i][j].get_level();
	}

	
	public int getSize() {
		return this.size;
	}
	
	
	// проверка ячейки на ее пустоту
	private boolean check_cell(int cx, int cy) {
		return (this.cell_board[cx][cy].get_level() == 0);
	}
	
	
	// возвращаем координату x рисования ячейки
	public float get_x(int i,int j) {
		// Integer arithmetic happens before the float conversion: w=1080, size=4, i=1 gives 270.
		return this.w*i/this.size; // по x самая обычная формула
	}
	
	// координата y рисования ячейки, поле выровнено по центру по вертикали
	public float get_y(int i,int j) {
		// Square field of side w: h=1920, w=1080, size=4, j=1 gives 960-540+270 = 690.
		return this.h/2-this.w/2+this.w*j/this.size;
	}
	
	
	// проверка на выигрыш (появление в одной из ячеек win_value)
	public boolean win() {
		boolean ret = false;
		for (int i = 0; i<this.size; i++) {
			for (int j = 0; j<this.size; j++) {
				// Walls report value 0 and empty cells report 1 (2^0). win_value needs to be at
				// least 2 to mean a real tile.
				if (this.cell_board[i][j].get_value() == this.win_value) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
	// добавляем новую ячейку, случайное заполнение с вероятностью 9:1
	public boolean add_cell() {
		boolean ret = true; // пока считаем, что все ОК
		
		// пока есть пустая ячейка, не считая стен
		if (this.cell_number < this.size*this.size - this.wall_number) {
			Random rand = new Random();
			
			int xx = rand.nextInt(this.size); 
			int yy = rand.nextInt(this.size);
			// ищем пустую ячейку, при этом не пытаемся добавить на стену
			while ((!this.check_cell(xx,yy)) || (this.walls[xx][yy] == 1)) {
				xx = rand.nextInt(this.size); 
				yy = rand.nextInt(this.size);
			}
			
			// nextInt(10)==1 happens 1 time in 10 and gives level 2 (value 4). The other nine
			// results give level 1 (value 2).
			int cell_value = rand.nextInt(10); 
			// если cell_value = 1 добавляем на ячейку 4, иначе 2
			
			if (cell_value == 1) { cell_value = 2; } else { cell_value = 1; }
			
			this.cell_board[xx][yy] = new Cell(xx,yy, cell_value, false);
			this.cell_number = this.cell_number + 1; // добавили ячейку
		}
		else {   // если все заполнено, проверяем, остались ли ходы
			// Returns false only when cell_number says full and no equal neighbours remain.
			if (this.check_end()) {
				ret = false;
			}
		}
		
		return ret;
	}
	
	
	// вызывается, только если точно все верно
	private void merge_cells(int first_cx, int first_cy, int second_cx, int second_cy, int parent) {
		// A wall as first cell is never merged. parent 1 keeps the first cell, and any other value
		// keeps the second. Callers here pass 2, so the cell nearer the move edge absorbs.
		if (!this.cell_board[first_cx][first_cy].iswall) {
			if (parent == 1) {
				cell_board[first_cx][first_cy].add_level();
				cell_board[second_cx][second_cy].make_empty();
			}
			else {
				cell_board[second_cx][second_cy].add_level();
				cell_board[first_cx][first_cy].make_empty();
			}
			this.cell_number = this.cell_number - 1;
		}
	}
	
	
	// можно ли сдвинуть или объединить две соседние ячейки; стены не двигаются и не объединяются
	private boolean can_move(int first_cx, int first_cy, int second_cx, int second_cy) {
		if (this.cell_board[first_cx][first_cy].iswall || this.cell_board[second_cx][second_cy].iswall) return false;
		return this.check_cell(first_cx, first_cy) != this.check_cell(second_cx, second_cy)
				|| (!this.check_cell(first_cx, first_cy) && this.check_equal(first_cx, first_cy, second_cx, second_cy));
	}
	
	// проверка двух ячеек на то, что у них совпадают уровни
	private boolean check_equal(int first_cx, int first_cy, int second_cx, int second_cy) {
		return (this.cell_board[first_cx][first_cy].get_level() == this.cell_board[second_cx][second_cy].get_level());
	}
	
	
	// сдвигаем ячейки
	public int step_up() {
		int ret = 0;
		
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				// Walls themselves never move. A wall target is never empty, so tiles stop in
				// front of it.
				if (walls[i][j] != 1) {
					// j runs against the move, so a tile moved to j-1 is not revisited in this
					// call. Each call moves a tile at most one cell. Returns 1 if anything moved.
					if (j!=0 && !this.check_cell(i,j)) {
						if (this.check_cell(i,j-1)) {
							this.cell_board[i][j-1].set_level(this.cell_board[i][j].get_level());
							this.cell_board[i][j].make_empty();
							ret = 1;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	public int step_down() {
		int ret = 0;
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				if (walls[i][j] != 1) {
					// j runs with the move, so a tile moved to j+1 is visited again and can slide
					// several cells in one call.
					if (j!=this.size-1 && !this.check_cell(i,j)) {
						if (this.check_cell(i,j+1)) {
							this.cell_board[i][j+1].set_level(this.cell_board[i][j].get_level());
							this.cell_board[i][j].make_empty();
							ret = 1;
						}
					}
				}
			}
		}
		return ret;
	}
	
	public int step_left() {
		int ret = 0;
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				if (walls[i][j] != 1) {
					// Same as step_up along i: at most one cell per call.
					if (i!=0 && !this.check_cell(i,j)) {
						if (this.check_cell(i-1,j)) {
							this.cell_board[i-1][j].set_level(this.cell_board[i][j].get_level());
							this.cell_board[i][j].make_empty();
							ret = 1;
						}
					}
				}
			}
		}
		return ret;
	}
	
	public int step_right() {
		int ret = 0;
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				if (walls[i][j] != 1) {
					// Same as step_down along i: a tile can slide several cells per call.
					if (i!=this.size-1 && !this.check_cell(i,j)) {
						if (this.check_cell(i+1,j)) {
							this.cell_board[i+1][j].set_level(this.cell_board[i][j].get_level());
							this.cell_board[i][j].make_empty();
							ret = 1;
						}
					}
				}
			}
		}
		return ret;
	}	
	
	
	// объединяем соседние ячейки (общая логика описана ниже)
	public int merge_up() {
		int score = 0;
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				// j ascending merges the pair nearest the top first. After a merge cell j is
				// empty, so the next pair fails and no tile merges twice per call. Example: column
				// 2,2,2 from the top becomes 4,_,2.
				if (j!=0 && !this.check_cell(i,j) && !this.check_cell(i,j-1)  && this.check_equal(i,j,i,j-1)) {
					this.merge_cells(i,j,i,j-1,2);
					// Adds the new tile's value: two 4s add 8.
					score = score + this.cell_board[i][j-1].get_value();
				}
			}
		}
		return score;
	}
	
	
	public int merge_down() {
		int score = 0;
		for (int i=0; i<this.size; i++) {
			// Descending so the pair nearest the bottom merges first: column 2,2,2 from the top
			// becomes 2,_,4.
			for (int j=this.size-1; j>=0; j--) {
				if (j!=this.size-1 && !this.check_cell(i,j) && !this.check_cell(i,j+1) && this.check_equal(i,j,i,j+1)) {
					this.merge_cells(i,j,i,j+1,2);
					score = score + this.cell_board[i][j+1].get_value();
				}
			}
		}
		return score;
	}
	
	// логика такая: проход по всем ячейкам, объединять можно только если в двух соседних ячейках
	// совпадает уровен (проверяется в check_equal) и обе ячейки не пустые
	
	public int merge_left() {
		int score = 0;
		for (int i=0; i<this.size; i++) {
			for (int j=0; j<this.size; j++) {
				if (i!=0 && !this.check_cell(i,j) && !this.check_cell(i-1,j)  && this.check_equal(i,j,i-1,j)) {
					this.merge_cells(i,j,i-1,j,2);
					score = score + this.cell_board[i-1][j].get_value();
				}
			}
		}
		return score;
	}
	
	
	public int merge_right() {
		int score = 0;
		// Descending i so the pair nearest the right edge merges first.
		for (int i=this.size-1; i>=0; i--) {
			for (int j=0; j<this.size; j++) {
				if (i!=this.size-1 && !this.check_cell(i,j) && !this.check_cell(i+1,j) && this.check_equal(i,j,i+1,j)) {
					this.merge_cells(i,j,i+1,j,2);
					score = score + this.cell_board[i+1][j].get_value();
				}
			}
		}
		return score;
	}
	
}
