/*
 * Runs the server on a background thread and drives it as three raw socket clients, checking the
 * bytes it sends back and the winner it returns. join follows the handshake that net.a reads (a
 * UTF name, an int length, then the PNG bytes) and then expects the single player-number byte that
 * b.a() writes. Each move goes out as three bytes. In the first test every client receives each
 * played move as player*49+delete, first, second, and 207 marks a kick.
 */
package lenz.htw.blocks;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

import lenz.htw.blocks.net.b;

/**
 * Plays headless games against three plain socket clients.
 */
public class ServerTest {

	/**
	 * Runs the server on its own thread so that the test thread can play the clients; get() later
	 * waits with a timeout and rethrows anything the server threw.
	 */
	private static <T> FutureTask<T> start(final Callable<T> server) {
		final FutureTask<T> task = new FutureTask<>(server);
		new Thread(task).start();
		return task;
	}

	/** Connects once the server listens, sends name and logo, and checks the player number. */
	private static Socket join(final String name, final int number) throws Exception {
		// A ConnectException means the server is not listening yet, so the connection is retried
		// every 20 ms for up to 10 seconds. The read timeout below stops a silent server from
		// hanging the test.
		final long end = System.currentTimeMillis() + 10000;
		Socket s;
		while (true)
			try {
				s = new Socket("localhost", b.a_3);
				break;
			} catch (final ConnectException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(20);
			}
		s.setSoTimeout(10000);
		final ByteArrayOutputStream logo = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", logo);
		final DataOutputStream out = new DataOutputStream(s.getOutputStream());
		out.writeUTF(name);
		out.writeInt(logo.size());
		logo.writeTo(out);
		out.flush();
		assertEquals(number, s.getInputStream().read());
		return s;
	}

	private static void send(final Socket s, final int... bytes) throws IOException {
		for (final int v : bytes)
			s.getOutputStream().write(v);
	}

	/**
	 * read() returns 0 to 255, so expected values are masked: -1 is compared as 255.
	 */
	private static void expect(final Socket s, final int... bytes) throws IOException {
		for (final int v : bytes)
			assertEquals(v & 0xff, s.getInputStream().read());
	}

	@Test
	public void playsMovesAndKicksInvalidDeleteTimeOutAndEndOfStream() throws Exception {
		final FutureTask<Void> server = start(() -> {
			Server.main(new String[] { "1", "headless" });
			return null;
		});
		final Socket p0 = join("P0", 0), p1 = join("P1", 1), p2 = join("P2", 2);
		send(p0, 20, 7, 23); // 8 -> 7 and 15 -> 23
		send(p1, 21, 5, 30); // 4 -> 5; 9 -> 30 is no neighbour and is dropped
		send(p2, 0, 28, 30); // 0 is blocked: kicked
		for (final Socket p : new Socket[] { p0, p1, p2 }) {
			expect(p, 20, 7, 23);
			// Player 1's move arrives as 1*49+21 = 70, and its dropped second step is sent as -1.
			expect(p, 49 + 21, 5, -1);
		}
		expect(p2, 207);
		assertEquals(-1, p2.getInputStream().read());
		expect(p0, 207); // sent nothing within the time limit
		// Ending player 1's stream gets it kicked with 207.
		p1.shutdownOutput();
		expect(p1, 207);
		server.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void reportsTheHighestScorerOrATie() throws Exception {
		FutureTask<Integer> game = start(() -> Server.runOnceAndReturnTheWinner(5));
		for (int i = 0; i < 3; ++i)
			join("P" + i, i).shutdownOutput();
		// When every player ends its stream at once, the result is -1, a tie.
		assertEquals(-1, (int) game.get(10, TimeUnit.SECONDS));

		game = start(() -> Server.runOnceAndReturnTheWinner(5));
		final Socket p0 = join("P0", 0), p1 = join("P1", 1), p2 = join("P2", 2);
		p0.shutdownOutput();
		send(p1, 21, 5, -1);
		p1.shutdownOutput();
		send(p2, 22, 1, 2); // neither step leads to a neighbour: kicked
		// Player 1 alone scores, after player 0 had the highest score of 0.
		assertEquals(2, (int) game.get(10, TimeUnit.SECONDS));
	}

}
