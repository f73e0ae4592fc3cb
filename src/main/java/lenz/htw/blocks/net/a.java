package lenz.htw.blocks.net;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import javax.imageio.ImageIO;

import unnamed.f;

/**
 * One player's connection: reads the client's name and logo on creation.
 */
public final class a {

	/** The client's name. */
	public final String a;
	public final Socket a_2;
	final DataInputStream a_3;
	/** The client's logo, turned into a texture on the first call of a(). */
	private final BufferedImage a_4;
	public final OutputStream a_5;
	/** True while the player is in the game. */
	public boolean a_6 = true;
	private f a_7;

	/**
	 * Blocks until the client has sent its name in writeUTF form, then the logo's length as a
	 * four-byte int, then that many image bytes.
	 */
	a(final Socket socket) throws IOException {
		a_2 = socket;
		a_3 = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		// Buffered: nothing written here reaches the client before flush().
		a_5 = new BufferedOutputStream(socket.getOutputStream());
		a = a_3.readUTF();
		final byte[] logo = new byte[a_3.readInt()];
		a_3.readFully(logo);
		a_4 = ImageIO.read(new ByteArrayInputStream(logo));
	}

	/**
	 * The texture of the logo; only the render thread calls this.
	 */
	public f a() {
		// Made lazily because f needs the GL context, which only the render thread holds.
		if (a_7 == null)
			a_7 = new f(a_4);
		return a_7;
	}

}
