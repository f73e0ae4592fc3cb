/*
 * Parses the command line and builds a Game, then either runs it headless on the calling thread or
 * opens an LWJGL window. In windowed mode each frame draws the board while the game runs on a
 * daemon thread started by the space key. The two threads share animMove: Game.run publishes an
 * applied move and waits, and the render loop advances its progress each frame and clears it when
 * done. runOnceAndReturnTheWinner plays one headless game and returns Game.winner.
 */
package lenz.htw.blocks;

import java.awt.geom.Point2D;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import unnamed.c;
import unnamed.d;
import unnamed.f;

public class Server {

	/**
	 * Indices 0 to 2 are player colours; index 3 is the grey drawPiece uses for deleted cells.
	 */
	private static final c[] COLORS = {
			new c(0.9f, 0.4f, 0.35f),
			new c(0.37f, 0.9f, 0.37f),
			new c(0.45f, 0.5f, 0.95f),
			new c(0.3f, 0.3f, 0.3f) };
	private static Game g;
	volatile static MoveAnimation animMove = null;

	public static void main(final String[] args) {
		int w = 1200, h = 880;
		int timeout = 8;
		boolean headless = false, showPlayableIndices = false;
		// One argument sets the timeout, two add headless, three set timeout and window size, and
		// four add showcoords; any other count prints usage and keeps the defaults.
		if (args.length > 0 && args.length <= 4) {
			timeout = Integer.valueOf(args[0]);
			if (args.length >= 3) {
				w = Integer.valueOf(args[1]);
				h = Integer.valueOf(args[2]);
				if (args.length == 4)
					showPlayableIndices = "showcoords".equalsIgnoreCase(args[3]);
			} else if (args.length == 2)
				headless = "headless".equalsIgnoreCase(args[1]);
		} else
			System.out
					.println("Start with 3 integer parameters: <time limit to send move in seconds> [<window width> <window height> [showcoords]|headless]\n\tdefaults: 8 1200 880");
		g = new Game(timeout, !headless);
		// Headless passes animate=false, so run never waits on animMove.
		if (headless) {
			g.run();
			return;
		}

		final Thread gameThread = new Thread(g);
		// All three clients are connected before the window opens; the game thread only starts
		// once space is pressed.
		gameThread.setDaemon(true); // quit even if just in the middle of latency sleep
		try {
			Display.setDisplayMode(new DisplayMode(w, h));
			Display.create();
		} catch (final LWJGLException e) {
			throw new RuntimeException("Unable to intialize display", e);
		}
		Display.setTitle("Build Lotta Obstacles Creating Kickass Schadenfreude");

		final f bgTex = new f("bg.jpg");
		final d font = new d("font");

		GL11.glEnable(GL11.GL_CULL_FACE);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glEnable(GL11.GL_BLEND);

		boolean justBegan = true;
		int iteration = 0;
		System.out.println("Press <space> to start the game...");
		while (!Display.isCloseRequested()) {
			// justBegan ensures the game thread is started only once.
			if (justBegan && Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
				justBegan = false;
				gameThread.start();
			}

			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

			// Reset projection:
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			GL11.glLoadIdentity();

			// Background:
			{
				GL11.glEnable(GL11.GL_TEXTURE_2D);
				// With identity matrices the quad spans clip space -1 to 1, so it fills the window
				// behind everything else.
				GL11.glBindTexture(GL11.GL_TEXTURE_2D, bgTex.a());
				GL11.glColor3f(1, 1, 1);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2i(-1, -1);
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2i(1, -1);
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2i(1, 1);
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2i(-1, 1);
				GL11.glEnd();
				GL11.glDisable(GL11.GL_TEXTURE_2D);
			}

			// Screen 3D Frustum:
			// ^ ymax
			// |
			// x 0 -->
			// v ymin
			GL11.glFrustum(-1, 1, -4f / 5, 4f / 5, 1, 150);
			GL11.glMatrixMode(GL11.GL_MODELVIEW);

			// Camera:
			++iteration;
			// Small sine offsets make the camera sway slowly around its fixed tilt.
			GL11.glRotated(-25 + Math.sin(iteration / 100f), 1, 0, 0); // around x
			GL11.glRotated(-18 + Math.sin(iteration / 80f), 0, 0, 1); // around z
			GL11.glTranslatef(-1.9f, 2.2f, -4.2f);

			// Board:
			{
				GL11.glPushMatrix();
				GL11.glScalef(6f, 9f / 2, 1);
				unnamed.a.a();
				GL11.glPopMatrix();
			}

			// Pieces and text-overlay:
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			// Row y has 2y+1 cells, so x runs from 0 to 2y.
			for (int y = 5; y >= 0; --y)
				for (int x = 0; x < (y * 2) + 1; ++x) {
					final byte piece;

					// Piece:
					if ((piece = g.boardAt(x, y)) > 0 && (animMove == null || (animMove.first != Game.index(x, y) && animMove.second != Game.index(x, y)))) {
						GL11.glPushMatrix();
						final Point2D.Float p = position(x, y);
						GL11.glTranslatef(p.x, p.y, 0);
						if (piece >= 4) {
							float s = 1;
							// The cell being deleted grows from scale 0 to 1 as progress goes from
							// 0 to π.
							if (animMove != null && Game.xOf(animMove.delete) == x && Game.yOf(animMove.delete) == y)
								s = (float) (animMove.progress / Math.PI);
							GL11.glScalef(1.15f * s, 1.15f * s, 1.5f * s);
						}
						// piece-1 maps pieces 1 to 3 to players 0 to 2, and deleted cells 4 to 6
						// to 3 to 5, which drawPiece draws grey.
						drawPiece(piece - 1);
						GL11.glPopMatrix();
					}

					// Text:
					if (piece >= 0 && (showPlayableIndices || Keyboard.isKeyDown(Keyboard.KEY_K))) {
						// piece >= 0 skips the -1 corners; labels show index and x,y when
						// showcoords was given or while K is held.
						GL11.glDisable(GL11.GL_DEPTH_TEST);
						GL11.glEnable(GL11.GL_TEXTURE_2D);
						GL11.glColor3f(1, 1, 1);
						final Point2D.Float p = position(x, y);
						final int i = Game.index(x, y);
						font.a(p.x, p.y - 0.2f, 0, .4f, i + ": " + x + "," + y);
						GL11.glDisable(GL11.GL_TEXTURE_2D);
						GL11.glEnable(GL11.GL_DEPTH_TEST);
					}
				}

			// Animate ongoing move:
			if (animMove != null) {
				// s eases from 0 to 1 as progress goes from 0 to π, and lift peaks at 0.5 halfway:
				// at progress π/2, s=0.5 and lift=0.5.
				final float s = ((1 - (float) Math.cos(animMove.progress)) / 2), lift = (float) Math.sin(s
						* Math.PI) / 2;

				if (animMove.first != -1) {
					final Point2D.Float pfrom = position(Game.xOf(animMove.firstFrom), Game.yOf(animMove.firstFrom)), pto = position(
							Game.xOf(animMove.first), Game.yOf(animMove.first));
					GL11.glPushMatrix();
					// Linear blend between source and target at the eased fraction s.
					GL11.glTranslated(pfrom.x * (1 - s) + pto.x * s, pfrom.y * (1 - s) + pto.y * s, lift);
					drawPiece(animMove.player);
					GL11.glPopMatrix();
				}
				if (animMove.second != -1) {
					final Point2D.Float pfrom = position(Game.xOf(animMove.secondFrom), Game.yOf(animMove.secondFrom)), pto = position(
							Game.xOf(animMove.second), Game.yOf(animMove.second));
					GL11.glPushMatrix();
					GL11.glTranslated(pfrom.x * (1 - s) + pto.x * s, pfrom.y * (1 - s) + pto.y * s, lift);
					drawPiece(animMove.player);
					GL11.glPopMatrix();
				}

				// Steps of 0.1 need 32 frames to pass π, about one second at 30 frames per second;
				// clearing animMove releases the waiting game thread.
				animMove.progress += .1f;
				if (animMove.progress >= Math.PI)
					animMove = null;
			}

			// HUD:
			GL11.glLoadIdentity();
			// With identity modelview, z=-1 lies on the frustum's near plane, where x spans -1 to
			// 1 and y spans -0.8 to 0.8, so HUD coordinates map directly to the window.
			GL11.glDisable(GL11.GL_DEPTH_TEST);

			// Score text:
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			for (int i = 0; i < 3; ++i) {
				GL11.glColor3f(COLORS[i].a, COLORS[i].b, COLORS[i].c);
				font.a(.4f, -.57f - 0.1f * i, -1, .08f, g.playerName(i) + ": " + g.score(i));
			}
			GL11.glDisable(GL11.GL_TEXTURE_2D);

			// Someone won:
			if (g.winner != 0) {
				GL11.glColor4f(0.0f, 0.0f, 0.0f, 0.5f);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(-1f, 0.5f, -1);
				GL11.glVertex3f(-1f, -0.5f, -1);
				GL11.glVertex3f(1f, -0.5f, -1);
				GL11.glVertex3f(1f, 0.5f, -1);
				GL11.glEnd();

				GL11.glEnable(GL11.GL_TEXTURE_2D);
				GL11.glColor3f(1, 0.9f, 0.4f);
				// A positive winner names the player and shows WINS; -1 shows DRAW.
				if (g.winner > 0)
					font.a(0, .15f, -1, .22f, g.playerName(g.winner - 1));
				font.a(0, g.winner > 0 ? -.44f : -.27f, -1, g.winner > 0 ? .5f : .6f, g.winner > 0 ? "WINS!" : "DRAW!");
				GL11.glDisable(GL11.GL_TEXTURE_2D);
			}

			Display.update();
			// Caps the loop at 30 frames per second, which also sets the animation speed.
			Display.sync(30);
		}
		Display.destroy();
	}

	private static Point2D.Float position(final int x, final int y) {
		// Rows step 1.5 apart in y, odd x sits 0.45 lower, and x-y centres each row. Example:
		// (1,1) maps to (0, -2.55).
		return new Point2D.Float(x - y, (y * 9 / 6f) - 3.6f - ((x & 1) * .45f));
	}

	private static void drawPiece(final int playerI) {
		// relative picks the rotation and texture of players 0 to 2, and color caps at 3 so
		// deleted cells 3 to 5 use grey. Example: 4 rotates by -90 degrees and uses player 1's
		// texture.
		final int relative = playerI % 3, color = Math.min(playerI, 3);
		GL11.glRotatef(-relative * 120 + 30, 0, 0, 1);
		GL11.glColor3f(COLORS[color].a, COLORS[color].b, COLORS[color].c);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, g.texture(relative).a());
		unnamed.b.a();
	}

	/**
	 * Runs a full game on the calling thread without animation and replaces g; the result is 1 to
	 * 3 for a winner or -1 for a tie.
	 */
	public static int runOnceAndReturnTheWinner(int timeToProvideMoveInSeconds) {
		g = new Game(timeToProvideMoveInSeconds, false);
		g.run();
		return g.winner;
	}

}
