package lenz.htw.blocks.net;

import java.io.IOException;
import java.net.ServerSocket;

import lenz.htw.blocks.MoveAnimation;

/**
 * The three player connections and the moves read from them.
 */
public final class b {

	/** The TCP port the server listens on. */
	public static final int a_3 = 22135;
	public final a[] a_2 = new a[3];
	/** Time limit for one move in seconds. */
	private final int a_4;

	public b(final int timeout) {
		a_4 = timeout;
	}

	/**
	 * Waits until three clients have connected, players 0, 1 and 2 in that order, and tells each
	 * its number.
	 */
	public void a() {
		// Closing the listening socket leaves the accepted sockets open.
		try (ServerSocket server = new ServerSocket(a_3)) {
			System.out.println("Waiting for 3 clients on port " + a_3 + "...");
			for (int i = 0; i < 3; ++i) {
				a_2[i] = new a(server.accept());
				a_2[i].a_5.write(i);
				a_2[i].a_5.flush();
				System.out.println("Player " + i + ": " + a_2[i].a);
			}
		} catch (final IOException e) {
			throw new RuntimeException("Unable to connect the players", e);
		}
	}

	/**
	 * Reads player i's move: delete, first, second. Null where the time limit passes or the stream
	 * ends or fails.
	 */
	public MoveAnimation a(final int i) {
		// One deadline for all three bytes: with a limit of 2 a client gets 2000 ms in total, not
		// per byte.
		final long end = System.currentTimeMillis() + a_4 * 1000L;
		final byte[] move = new byte[3];
		try {
			for (int k = 0; k < 3; ++k) {
				// At least 1 ms, because a timeout of 0 would wait forever.
				a_2[i].a_2.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
				move[k] = a_2[i].a_3.readByte();
			}
		} catch (final IOException e) {
			// A timeout or the end of the stream arrives here as an IOException.
			return null;
		}
		return new MoveAnimation(i, move[0], move[1], move[2]);
	}

}
