/*
 * Holds the wall layouts for levels 1 to 20 as shared static square grids, where 1 marks a wall
 * and 0 a free square, indexed first by the x column and then by the y row, as Board draws them.
 * Sizes grow with the level: 4 for level 1, 5 for 2 to 4, 6 for 5 to 8, 7 for 9 to 13, 8 for 14 to
 * 16 and 9 for 17 to 20. The static blocks only allocate zeroed arrays; the constructor writes the
 * walls, and Board runs it before assigning a grid, so every board of a level holds the same array
 * instance.
 */
package ru.synerex.game2048;

public class Consta {

	
	/**
	 * Level 1 gets no walls, so its 4 by 4 grid stays all free.
	 */
	public static final int[][] lev1;		
	static {lev1 = new int[4][4];}
	
	
	public static int[][] lev2;		
	static {lev2 = new int[5][5];}
	
	public static int[][] lev3;		
	static {lev3 = new int[5][5];}
	
	public static int[][] lev4;		
	static {lev4 = new int[5][5];}
	
	public static int[][] lev5;		
	static {lev5 = new int[6][6];}
	
	public static int[][] lev6;		
	static {lev6 = new int[6][6];}
	
	public static int[][] lev7;		
	static {lev7 = new int[6][6];}
	
	public static int[][] lev8;		
	static {lev8 = new int[6][6];}
	
	public static int[][] lev9;		
	static {lev9 = new int[7][7];}
	
	public static int[][] lev10;		
	static {lev10 = new int[7][7];}
	
	public static int[][] lev11;		
	static {lev11 = new int[7][7];}
	
	public static int[][] lev12;		
	static {lev12 = new int[7][7];}
	
	public static int[][] lev13;		
	static {lev13 = new int[7][7];}

	public static int[][] lev14;		
	static {lev14 = new int[8][8];}
	
	public static int[][] lev15;		
	static {lev15 = new int[8][8];}
	
	public static int[][] lev16;		
	static {lev16 = new int[8][8];}		
	
	public static int[][] lev17; 		
	static {lev17 = new int[9][9];}
	
	public static int[][] lev18; 		
	static {lev18 = new int[9][9];}
	
	public static int[][] lev19; 		
	static {lev19 = new int[9][9];}
	
	public static int[][] lev20; 		
	static {lev20 = new int[9][9];}
	
	
	
	/**
	 * Runs on every Board construction, zeroing each grid and then setting its walls, so the
	 * result does not depend on earlier calls.
	 */
	public Consta() {
		for (int i = 0; i<4; i++) {
			for (int j = 0; j<4; j++) {
				lev1[i][j] = 0;
			}
		}
		
		for (int i = 0; i<5; i++) {
			for (int j = 0; j<5; j++) {
				lev2[i][j] = 0;
				lev3[i][j] = 0;
				lev4[i][j] = 0;
			}
		}
		
		for (int i = 0; i<6; i++) {
			for (int j = 0; j<6; j++) {
				lev5[i][j] = 0;
				lev6[i][j] = 0;
				lev7[i][j] = 0;
				lev8[i][j] = 0;
			}
		}
		
			for (int i = 0; i<7; i++) {
				for (int j = 0; j<7; j++) {
					lev9[i][j] = 0;
					lev10[i][j] = 0;
					lev11[i][j] = 0;
					lev12[i][j] = 0;
					lev13[i][j] = 0;
				}
			}
		
		for (int i = 0; i<8; i++) {
			for (int j = 0; j<8; j++) {
				lev14[i][j] = 0;
				lev15[i][j] = 0;	
				lev16[i][j] = 0;
			}
		}
		
		for (int i = 0; i<9; i++) {
			for (int j = 0; j<9; j++) {
				lev17[i][j] = 0;
				lev18[i][j] = 0;
				lev19[i][j] = 0;
				lev20[i][j] = 0;
			}
		}
		
		// layout 2
		lev2[2][2] = 1;
		
		// layout 3
		lev3[1][1] = 1;
		// Level 3 walls sit diagonally around the centre square (2,2), which stays free.
		lev3[1][3] = 1;
		lev3[3][1] = 1;
		lev3[3][3] = 1;
		
		// layout 4
		lev4[0][2] = 1;
		// Level 4 blocks the middle square of each edge.
		lev4[2][0] = 1;
		lev4[4][2] = 1;
		lev4[2][4] = 1;	
				
		// layout 5
		lev5[2][2] = 1;
		// Level 5 fills the central 2 by 2 block, x and y from 2 to 3.
		lev5[2][3] = 1;
		lev5[3][2] = 1;
		lev5[3][3] = 1;
		
				
		// layout 6
		lev6[0][3] = 1;
		// Level 6's six walls are point-symmetric: (x,y) pairs with (5-x,5-y), e.g. (0,3) with
		// (5,2).
		lev6[2][0] = 1;
		lev6[2][1] = 1;
				
		lev6[3][4] = 1;
		lev6[3][5] = 1;
		lev6[5][2] = 1;
				
				
		// layout 7		
		lev7[1][1] = 1;
		// Level 7 adds the corners of the inner ring at 1 and 4 to the same central block as level
		// 5.
		lev7[4][1] = 1;
		lev7[1][4] = 1;
		lev7[4][4] = 1;
				
		lev7[2][2] = 1;
		lev7[2][3] = 1;
		lev7[3][2] = 1;
		lev7[3][3] = 1;
		
				
		// layout 8			
		lev8[0][0] = 1;		
		// Level 8 walls the four board corners and the four squares diagonally inside them.
		lev8[0][5] = 1;
		lev8[5][0] = 1;
		lev8[5][5] = 1;
				
		lev8[1][1] = 1;
		lev8[1][4] = 1;
		lev8[4][1] = 1;
		lev8[4][4] = 1;
				
		// layout 9	
		lev9[0][3] = 1;
		// Level 9 uses the edge midpoints, the four squares diagonal to the centre and the centre
		// (3,3), nine walls in all.
		lev9[3][0] = 1;
		lev9[6][3] = 1;
		lev9[3][6] = 1;
				
		lev9[2][2] = 1;
		lev9[4][2] = 1;
		lev9[2][4] = 1;
		lev9[4][4] = 1;
				
		lev9[3][3] = 1;
			
		// layout 10	
		lev10[1][5] = 1;		
		// Level 10 pairs column 2, rows 0 to 3, with column 4, rows 3 to 6, and (1,5) with (5,1),
		// symmetric under (x,y) to (6-x,6-y).
		lev10[2][0] = 1;
		lev10[2][1] = 1;
		lev10[2][2] = 1;		
		lev10[2][3] = 1;
		lev10[4][3] = 1;
		lev10[4][4] = 1;
		lev10[4][5] = 1;
		lev10[4][6] = 1;
		lev10[5][1] = 1;				
	
		
		// layout 11
		lev11[0][2] = 1;
		// Level 11 places four three-square bars, two along x and two along y, each touching a
		// board edge.
		lev11[1][2] = 1;
		lev11[2][2] = 1;
		
		lev11[2][4] = 1;
		lev11[2][5] = 1;
		lev11[2][6] = 1;
			
		lev11[4][0] = 1;
		lev11[4][1] = 1;
		lev11[4][2] = 1;
				
		lev11[4][4] = 1;
		lev11[5][4] = 1;
		lev11[6][4] = 1;
				
		
		// layout 12	
		lev12[0][0] = 1;
		// Level 12 walls both diagonals except the centre (3,3), twelve squares.
		lev12[1][1] = 1;		
		lev12[2][2] = 1;
			
		lev12[4][4] = 1;
		lev12[5][5] = 1;
		lev12[6][6] = 1;
				
		lev12[6][0] = 1;
		lev12[5][1] = 1;
		lev12[4][2] = 1;		
		
		lev12[2][4] = 1;
		lev12[1][5] = 1;
		lev12[0][6] = 1;
				
		// layout 13
		lev13[0][5] = 1;		
		
		// Level 13's eleven walls are symmetric about the centre (3,3), e.g. (0,5) pairs with
		// (6,1).
		lev13[1][0] = 1;
		lev13[1][1] = 1;		
		
		lev13[2][4] = 1;
		lev13[2][5] = 1;
		
		lev13[3][3] = 1;
		
		lev13[4][1] = 1;
		lev13[4][2] = 1;		
		
		lev13[5][5] = 1;
		lev13[5][6] = 1;
		
		lev13[6][1] = 1;
		
		
		// layout 14
		lev14[2][0] = 1;		
		
		// Level 14 sets 19 walls in all, mostly short runs along x=1, x=6 and y=6.
		lev14[1][1] = 1;		
		lev14[1][2] = 1;		
		lev14[1][3] = 1;		
		lev14[1][4] = 1;		
		lev14[1][5] = 1;		
		
		lev14[6][2] = 1;		
		lev14[6][3] = 1;		
		lev14[6][4] = 1;		
		lev14[6][5] = 1;		
		
		lev14[5][6] = 1;		
		lev14[4][6] = 1;		
		lev14[3][6] = 1;		
		lev14[2][6] = 1;		
		
		lev14[5][1] = 1;		
		lev14[4][1] = 1;		
		
		lev14[3][2] = 1;		
		lev14[3][3] = 1;		
				
		lev14[4][4] = 1;				
		
		
		// layout 15	
		lev15[1][0] = 1;		
		// Level 15 alternates: columns 1 and 6 use even rows 0 to 6, columns 3 and 4 use odd rows
		// 1 to 7, sixteen walls.
		lev15[1][2] = 1;		
		lev15[1][4] = 1;		
		lev15[1][6] = 1;	
	
		lev15[3][1] = 1;		
		lev15[3][3] = 1;		
		lev15[3][5] = 1;		
		lev15[3][7] = 1;		
		
		lev15[4][1] = 1;		
		lev15[4][3] = 1;		
		lev15[4][5] = 1;		
		lev15[4][7] = 1;				
				
		lev15[6][0] = 1;		
		lev15[6][2] = 1;		
		lev15[6][4] = 1;		
		lev15[6][6] = 1;		
	
		
		
		// layout 16
		lev16[1][1] = 1;		
		// Level 16 has fifteen walls, all within x 1 to 5 and y 1 to 6.
		lev16[1][2] = 1;		
		lev16[1][3] = 1;		
		lev16[1][4] = 1;		
		
		lev16[2][3] = 1;		
		
		lev16[3][1] = 1;		
		lev16[3][2] = 1;		
		lev16[3][3] = 1;		
		lev16[3][4] = 1;		
		
		lev16[5][1] = 1;		
		lev16[5][3] = 1;		
		lev16[5][4] = 1;		
		
		lev16[1][6] = 1;		
		lev16[3][6] = 1;		
		lev16[5][6] = 1;		
		
		
		
		// layout 18
		lev18[1][0] = 1;		
		// Level 18 draws walls along y at x 1, 3, 5 and 7, each leaving a gap at one end,
		// alternating sides: x=1 is open at y=8, x=3 at y 0 to 1, x=5 at y 7 to 8, x=7 at y=0.
		lev18[1][1] = 1;		
		lev18[1][2] = 1;		
		lev18[1][3] = 1;		
		lev18[1][4] = 1;		
		lev18[1][5] = 1;		
		lev18[1][6] = 1;		
		lev18[1][7] = 1;		
		
		lev18[5][0] = 1;		
		lev18[5][1] = 1;		
		lev18[5][2] = 1;		
		lev18[5][3] = 1;		
		lev18[5][4] = 1;		
		lev18[5][5] = 1;		
		lev18[5][6] = 1;		
				
		lev18[3][2] = 1;		
		lev18[3][3] = 1;		
		lev18[3][4] = 1;		
		lev18[3][5] = 1;		
		lev18[3][6] = 1;		
		lev18[3][7] = 1;		
		lev18[3][8] = 1;		
		
		lev18[7][1] = 1;		
		lev18[7][2] = 1;		
		lev18[7][3] = 1;		
		lev18[7][4] = 1;		
		lev18[7][5] = 1;		
		lev18[7][6] = 1;		
		lev18[7][7] = 1;		
		lev18[7][8] = 1;		
				
				
		// layout 17
		lev17[2][1] = 1;		
		// Level 17 outlines a rectangle from (2,1) to (6,7), twenty walls, enclosing x 3 to 5 by y
		// 2 to 6.
		lev17[2][2] = 1;		
		lev17[2][3] = 1;		
		lev17[2][4] = 1;		
		lev17[2][5] = 1;		
		lev17[2][6] = 1;		
		lev17[2][7] = 1;		
		
		lev17[6][1] = 1;		
		lev17[6][2] = 1;		
		lev17[6][3] = 1;		
		lev17[6][4] = 1;		
		lev17[6][5] = 1;		
		lev17[6][6] = 1;		
		lev17[6][7] = 1;		
				
		// The corner squares here repeat ones set above; writing 1 again leaves them walls.
		lev17[2][1] = 1;		
		lev17[3][1] = 1;		
		lev17[4][1] = 1;		
		lev17[5][1] = 1;		
		lev17[6][1] = 1;	
			
		lev17[2][7] = 1;		
		lev17[3][7] = 1;		
		lev17[4][7] = 1;		
		lev17[5][7] = 1;		
		lev17[6][7] = 1;		

				

		// layout 19
		lev19[1][0] = 1;		
		// Level 19 chains runs along x=1, y=7, x=5, x=3, y=1 and x=7.
		lev19[1][1] = 1;		
		lev19[1][2] = 1;		
		lev19[1][3] = 1;		
		lev19[1][4] = 1;		
		lev19[1][5] = 1;		
		lev19[1][6] = 1;		
		lev19[1][7] = 1;		
				
		lev19[2][7] = 1;		
		lev19[3][7] = 1;		
		lev19[4][7] = 1;		
		lev19[5][7] = 1;		
		
		lev19[5][6] = 1;				
		lev19[5][5] = 1;		
		lev19[5][4] = 1;		
		lev19[5][3] = 1;		
				
		lev19[3][5] = 1;		
		lev19[3][4] = 1;		
		lev19[3][3] = 1;		
		lev19[3][2] = 1;				

		lev19[3][1] = 1;		
		lev19[4][1] = 1;		
		lev19[5][1] = 1;		
		lev19[6][1] = 1;	
		lev19[7][1] = 1;		
		
		// (7,1) is already set by the run above and is written again.
		lev19[7][1] = 1;		
		lev19[7][2] = 1;		
		lev19[7][3] = 1;		
		lev19[7][4] = 1;		
		lev19[7][5] = 1;		
		lev19[7][6] = 1;		
		lev19[7][7] = 1;		
		lev19[7][8] = 1;		
	
	

	
	
		// layout 20

		
		lev20[0][0] = 1;		
		// Level 20 walls the four corners, a cross along x=4 and y=4 with gaps at 3 and 5, and a
		// three-square L near each corner, e.g. (2,1), (2,2), (1,2).
		lev20[2][1] = 1;		
		lev20[2][2] = 1;		
		lev20[1][2] = 1;		
	
		lev20[4][0] = 1;		
		lev20[4][1] = 1;		
		lev20[4][2] = 1;		
		lev20[4][4] = 1;		
		lev20[4][6] = 1;		
		lev20[4][7] = 1;		
		lev20[4][8] = 1;		
		
		lev20[0][4] = 1;		
		lev20[1][4] = 1;		
		lev20[2][4] = 1;		
		lev20[6][4] = 1;		
		lev20[7][4] = 1;		
		lev20[8][4] = 1;		
			
		lev20[0][8] = 1;		
		lev20[1][6] = 1;		
		lev20[2][6] = 1;		
		lev20[2][7] = 1;		
		
		lev20[8][8] = 1;		
		lev20[6][7] = 1;		
		lev20[6][6] = 1;		
		lev20[7][6] = 1;		
		
		lev20[8][0] = 1;		
		lev20[6][1] = 1;		
		lev20[6][2] = 1;		
		lev20[7][2] = 1;		
	}
	
}
