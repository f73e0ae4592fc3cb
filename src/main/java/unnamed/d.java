package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * A bitmap font: the resource NAME.png holds ASCII characters 0 to 127 in 16 columns and 8 rows
 * of cells twice as high as wide.
 */
public final class d {

	private final f a;

	public d(final String name) {
		a = new f(name + ".png");
	}

	/**
	 * Draws the text in the current colour, size high, centred on x with its bottom at y.
	 */
	public void a(final float x, final float y, final float z, final float size, final String text) {
		final float w = size / 2;
		// Each cell is size/2 wide: 4 characters at size 1 span 2, starting at x - 1.
		float left = x - w * text.length() / 2;
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, a.a());
		GL11.glBegin(GL11.GL_QUADS);
		for (int i = 0; i < text.length(); ++i, left += w) {
			// Characters from 128 on are drawn as '?'.
			final char ch = text.charAt(i) < 128 ? text.charAt(i) : '?';
			// f stores the bottom row first, so for 'A' (65: column 1, row 4 from the top) s =
			// 1/16 and t runs from 3/8 to 4/8.
			final float s = (ch % 16) / 16f, t = 1 - (ch / 16 + 1) / 8f;
			GL11.glTexCoord2f(s, t);
			GL11.glVertex3f(left, y, z);
			GL11.glTexCoord2f(s + 1 / 16f, t);
			GL11.glVertex3f(left + w, y, z);
			GL11.glTexCoord2f(s + 1 / 16f, t + 1 / 8f);
			GL11.glVertex3f(left + w, y + size, z);
			GL11.glTexCoord2f(s, t + 1 / 8f);
			GL11.glVertex3f(left, y + size, z);
		}
		GL11.glEnd();
	}

}
