package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * The board in unit coordinates: a triangle with its apex at (0, -1) and its base from (-1, 1) to
 * (1, 1), cut into 36 cells in 6 rows; row y holds 2y+1 cells.
 */
public final class a {

	public static void a() {
		GL11.glBegin(GL11.GL_TRIANGLES);
		GL11.glColor3f(0.15f, 0.15f, 0.2f);
		// The whole board as one dark triangle, drawn before the cells.
		a(0, -1, 1, 1, -1, 1);
		// Rows hold 1, 3, ..., 11 cells, 36 in all; cell x of row y is centred at (x - y)/6, so
		// row 5 runs from -5/6 to 5/6.
		for (int y = 0; y < 6; ++y)
			for (int x = 0; x < (y * 2) + 1; ++x) {
				// Even x points towards the apex, odd x away from it.
				final float cx = (x - y) / 6f, y0 = -1 + y / 3f, y1 = y0 + 1 / 3f;
				if ((x & 1) == 0) {
					GL11.glColor3f(0.8f, 0.8f, 0.75f);
					a(cx, y0, cx + 1 / 6f, y1, cx - 1 / 6f, y1);
				} else {
					GL11.glColor3f(0.7f, 0.7f, 0.65f);
					a(cx - 1 / 6f, y0, cx + 1 / 6f, y0, cx, y1);
				}
			}
		GL11.glEnd();
	}

	/**
	 * One triangle, shrunk towards its centre to leave a gap around it; counter-clockwise.
	 */
	private static void a(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
		// s keeps 92% of each corner's distance from the centroid.
		final float cx = (x1 + x2 + x3) / 3, cy = (y1 + y2 + y3) / 3, s = 0.92f;
		GL11.glVertex2f(cx + (x1 - cx) * s, cy + (y1 - cy) * s);
		GL11.glVertex2f(cx + (x2 - cx) * s, cy + (y2 - cy) * s);
		GL11.glVertex2f(cx + (x3 - cx) * s, cy + (y3 - cy) * s);
	}

}
