/*
 * Holds steps, the number of frames drawn per transition (22), and a grid that resetGrid replaces
 * with a steps-by-steps array of zeros.
 */
package com.drasarex.scale.video;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class MaskGrid {

	public static float steps = 22;
	static final Paint paint = new Paint();
	static int[][] grid = new int[20][20];

	static {
		new Random();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public static void resetGrid() {
		grid = new int[(int) steps][(int) steps];
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = 0;
			}
		}
	}
}
