package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A GL texture made from an image; needs the window's GL context.
 */
public final class f {

	private final int a;

	/**
	 * Loads the image resource of that name from the classpath.
	 */
	public f(final String resource) {
		this(read(resource));
	}

	public f(final BufferedImage image) {
		final int w = image.getWidth(), h = image.getHeight();
		// Four bytes per pixel: a 64 x 64 image takes 16384 bytes.
		final ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
		// Bottom row first, so that texture coordinate t = 0 is the bottom of the image.
		for (int y = h - 1; y >= 0; --y)
			for (int x = 0; x < w; ++x) {
				final int argb = image.getRGB(x, y);
				// Reorders ARGB into R, G, B, A bytes to match GL_RGBA with GL_UNSIGNED_BYTE; each
				// cast keeps the low 8 bits.
				pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
			}
		// Position back to 0 and limit at the written end, so GL reads from the first pixel.
		pixels.flip();
		a = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, a);
		// The default minifying filter uses mipmaps, which are never made, so without LINEAR here
		// the texture would be incomplete.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
	}

	private static BufferedImage read(final String resource) {
		try {
			// The leading slash looks the name up from the classpath root, not from package
			// unnamed.
			return ImageIO.read(f.class.getResource("/" + resource));
		} catch (final IOException e) {
			throw new RuntimeException("Unable to load " + resource, e);
		}
	}

	/**
	 * The texture's GL name.
	 */
	public int a() {
		return a;
	}

}
