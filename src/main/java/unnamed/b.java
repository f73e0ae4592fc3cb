package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * One piece: a square block centred on the origin and standing on z = 0. Its sides take the
 * current colour and its top shows the bound texture.
 */
public final class b {

	/**
	 * H is half the side, so the block is 0.5 wide and Z high.
	 */
	private static final float H = .25f, Z = .35f;

	public static void a() {
		// Counter-clockwise as seen from outside:
		GL11.glBegin(GL11.GL_QUADS);
		// Four sides only; there is no bottom, and the top follows separately.
		GL11.glVertex3f(-H, -H, 0);
		GL11.glVertex3f(H, -H, 0);
		GL11.glVertex3f(H, -H, Z);
		GL11.glVertex3f(-H, -H, Z);
		GL11.glVertex3f(H, -H, 0);
		GL11.glVertex3f(H, H, 0);
		GL11.glVertex3f(H, H, Z);
		GL11.glVertex3f(H, -H, Z);
		GL11.glVertex3f(H, H, 0);
		GL11.glVertex3f(-H, H, 0);
		GL11.glVertex3f(-H, H, Z);
		GL11.glVertex3f(H, H, Z);
		GL11.glVertex3f(-H, H, 0);
		GL11.glVertex3f(-H, -H, 0);
		GL11.glVertex3f(-H, -H, Z);
		GL11.glVertex3f(-H, H, Z);
		GL11.glEnd();

		// Texturing only for the top, and off again so that the sides and later drawing keep plain
		// colour.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f(-H, -H, Z);
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex3f(H, -H, Z);
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex3f(H, H, Z);
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex3f(-H, H, Z);
		GL11.glEnd();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

}
