/*
 * Runs one three-player match on a 36-cell triangular board. The constructor calls connections.a()
 * and seeds the board, then run() cycles turns, validates each move returned by connections.a(i),
 * broadcasts it, applies it and scores it. With animation on, each applied move is handed to the
 * render thread through Server.animMove, and run() waits until that field is cleared again. At the
 * end run() stores the result in winner, which the renderer polls.
 */
package lenz.htw.blocks;

import java.io.IOException;

import lenz.htw.blocks.net.b;
import unnamed.f;

public final class Game implements Runnable {

	private b connections;
	/**
	 * Cell (x,y) sits at index y*y+x; row y holds 2y+1 cells, so rows 0 to 5 fill exactly 36.
	 */
	private final byte[] board = new byte[36];
	private final int[] scores = new int[3];
	/**
	 * 0 while the game runs, then 1 to 3 for the winning player or -1 for a tie; volatile because
	 * the render thread reads it.
	 */
	volatile int winner = 0;
	private final boolean animate;

	Game(final int timeout, final boolean animate) {
		this.animate = animate;
		connections = new b(timeout);
		connections.a();

		// Initialize board values with player 1–3 , 4–6 for deletion, -1 for unplayable and 0 for free placement slots
		board[0] = -1;
		// Together with index 0, indices 25 and 35 are the corners (0,0), (0,5) and (10,5).
		board[25] = -1;
		board[35] = -1;
		// Each player starts with two pieces.
		board[8] = 1;
		board[15] = 1;
		board[4] = 2;
		board[9] = 2;
		board[29] = 3;
		board[31] = 3;
	}

	public final void run() {
		int alive = 3;
		long lastUpdate = 0;
		try {
			// Short pause before the first turn:
			Thread.sleep(900);
		} catch (final InterruptedException e) {
			// Ok.
		}

		// alive drops only when a turn is rejected, so the loop ends after three kicks; entries
		// whose a_6 is false are skipped.
		for (int i = 0; alive > 0; i = (i + 1) % 3)
			if (connections.a_2[i].a_6) {
				// Expect a move:
				final MoveAnimation m = connections.a(i);

				// Verify the move:
				boolean ok = true;
				// The delete cell must be playable, empty and distinct from both targets, and the
				// targets must differ, so two -1 targets also fail here.
				if (m == null)
					ok = false;
				else if (m.delete == -1 || !isPlayable(m.delete) || board[m.delete] != 0 || m.delete == m.first
						|| m.delete == m.second || m.first == m.second)
					ok = false;
				else {
					// Collects the player's two pieces in index order: the lower index becomes
					// firstFrom, the next one secondFrom.
					m.firstFrom = -1;
					m.secondFrom = -1;
					for (int bi = 0; bi < 36; ++bi)
						if (board[bi] == m.player + 1)
							if (m.firstFrom != -1) {
								m.secondFrom = bi;
								break;
							} else
								m.firstFrom = bi;
					// A bad target only drops that half to -1, and the turn fails only when both
					// halves drop. Example: a piece at 1 with first=5 is kept if cell 5 is empty.
					if (m.first == -1 || !isPlayable(m.first) || board[m.first] != 0
							|| !areAdjacent(m.firstFrom, m.first))
						m.first = -1;
					if (m.second == -1 || !isPlayable(m.second) || board[m.second] != 0
							|| !areAdjacent(m.secondFrom, m.second))
						m.second = -1;
					ok = m.first != -1 || m.second != -1;
				}

				// Clients receive the filtered move, so a dropped half arrives as -1.
				if (ok) {
					// Send the result to the clients:
					for (int ci = 0; ci < connections.a_2.length; ++ci)
						try {
							if (connections.a_2[ci].a_6) {
								// Player and delete cell share one value: player 1 deleting cell
								// 20 sends 1*49+20 = 69.
								connections.a_2[ci].a_5.write(m.player * 49 + m.delete);
								connections.a_2[ci].a_5.write(m.first);
								connections.a_2[ci].a_5.write(m.second);
								connections.a_2[ci].a_5.flush();
							}
						} catch (final IOException e) {
							System.err.println("Client " + connections.a_2[ci].a + " failed to receive move");
							e.printStackTrace(System.err);
						}

					// Simulate the move:
					board[m.delete] = (byte) (4 + m.player);
					if (m.first != -1) {
						scores[i] += 1;
						board[m.firstFrom] = 0;
						board[m.first] = (byte) (i + 1);
					}
					if (m.second != -1) {
						scores[i] += 1;
						board[m.secondFrom] = 0;
						board[m.second] = (byte) (i + 1);
					}

					if (animate) {
						// Propagate to graphics:
						Server.animMove = m;

						// Wait at least 1.2 sec after the last animation finished:
						long diff;
						// Example: 300 ms after the last animation ended, this sleeps a further
						// 900 ms.
						if ((diff = System.currentTimeMillis() - lastUpdate) < 1200)
							try {
								Thread.sleep(1200 - diff);
							} catch (final InterruptedException e) {
								// Ok.
							}

						// Wait until the graphics thread finished animation:
						while (Server.animMove != null)
							Thread.yield();
						// Spacing is measured from the end of an animation, not from its start.
						lastUpdate = System.currentTimeMillis();
					}
				} else {
					// Clearing a_6 makes the turn loop skip this player from now on, before 207 is
					// sent and a_2 is closed.
					System.out.println(connections.a_2[i].a + "'s turn was invalid! KICKED!");

					// Tell the client it was kicked:
					connections.a_2[i].a_6 = false;
					try {
						connections.a_2[i].a_5.write(207);
						connections.a_2[i].a_5.flush();
					} catch (final IOException e) {
						// Ok.
					}
					--alive;
					try {
						connections.a_2[i].a_2.close();
					} catch (final IOException e) {
						// Ok.
					}
				}
			}

		System.out.println("\nFinal result:");
		// maxi starts at -1 so the first score always leads; a tie with the leader gives -1 until
		// a higher score replaces it, so 5,5,7 gives 3 and 5,5,3 gives -1. The local winner
		// shadows the field, which is written once at the end.
		int maxi = -1, winner = 0;
		for (int i = 0; i < 3; ++i) {
			try {
				connections.a_2[i].a_2.close();
			} catch (final IOException e) {
				// Ok.
			}
			if (scores[i] > maxi) {
				maxi = scores[i];
				winner = i + 1;
			} else if (scores[i] == maxi)
				winner = -1;
			System.out.println(playerName(i) + ": " + scores[i]);
		}
		this.winner = winner;
	}

	final byte boardAt(final int x, final int y) {
		return board[y * y + x];
	}

	public static int index(final int x, final int y) {
		return (y * y) + x;
	}

	/**
	 * Inverts index: i=7 gives y=2, since 4 ≤ 7 < 9, and x=3.
	 */
	public static int xOf(final int i) {
		final int y = (int) Math.sqrt(i);
		return i - (y * y);
	}

	public static int yOf(final int i) {
		return (int) Math.sqrt(i);
	}

	private final static boolean isPlayable(final int xy) {
		// Accepts only indices 1 to 34 and excludes corner 25.
		return xy > 0 && xy < 35 && xy != 25;
	}

	private final static boolean areAdjacent(final int xy1, final int xy2) {
		// Besides its row neighbours, an even x links to (x+1, y+1) and an odd x to (x-1, y-1).
		// Example: 1=(0,1) links to 5=(1,2), and 5 links back to 1.
		final int y1 = (int) Math.sqrt(xy1), x1 = xy1 - (y1 * y1), y2 = (int) Math.sqrt(xy2), x2 = xy2 - (y2 * y2), evenX = (x1 & 1) == 0 ? 1
				: 0, dx = x2 - x1, dy = y2 - y1;

		// Either horizontally, or one row up from an even x, or one row down from an odd x:
		return (dy == 0 && (dx == 1 || dx == -1)) || (evenX != 0 && dx == 1 && dy == 1)
				|| (evenX == 0 && dx == -1 && dy == -1);
	}

	final f texture(final int player) {
		return connections.a_2[player].a();
	}

	final String playerName(final int player) {
		return connections.a_2[player].a;
	}

	final int score(final int player) {
		return scores[player];
	}

}
