/*
 * Adds source cells, filled by Game.run, and render progress running from 0 to π.
 */
package lenz.htw.blocks;

public final class MoveAnimation extends Move {

	public float progress;
	public int firstFrom, secondFrom;

	public MoveAnimation(final int player, int delete, int first, int second) {
		super(player, delete, first, second);
	}

}
