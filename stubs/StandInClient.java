/*
 * Stand-in player client, not part of the server: the real player clients are other programs.
 * Run with: java stubs/StandInClient.java NAME [HOST]
 * Sends NAME and a logo (NAME's first letter on a plain square), prints its player number, sends
 * one move for each line "delete first second" of standard input, prints every move the server
 * sends and "kicked" at 207, and at the end of its input shuts its output down.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.imageio.ImageIO;

public class StandInClient {

	/** The server's port, as in lenz.htw.blocks.net.b. */
	static final int PORT = 22135;

	public static void main(final String[] args) throws Exception {
		final Socket socket = new Socket(args.length > 1 ? args[1] : "localhost", PORT);
		final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());

		final BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = logo.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
		g.drawString(args[0].substring(0, 1), 16, 50);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(logo, "png", png);
		out.writeUTF(args[0]);
		out.writeInt(png.size());
		png.writeTo(out);
		out.flush();
		System.out.println("player " + in.readUnsignedByte());

		final Thread reader = new Thread(() -> {
			try {
				for (int v; (v = in.readUnsignedByte()) != 207;)
					System.out.println("move: player " + v / 49 + " delete " + v % 49 + " first " + in.readByte()
							+ " second " + in.readByte());
				System.out.println("kicked");
			} catch (final IOException e) {
				System.out.println("connection closed");
			}
		});
		reader.start();

		final BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = lines.readLine()) != null;) {
			final String[] move = line.trim().split("\\s+");
			if (move.length == 3) {
				for (final String m : move)
					out.writeByte(Integer.parseInt(m));
				out.flush();
			}
		}
		socket.shutdownOutput();
		reader.join();
		socket.close();
	}

}
