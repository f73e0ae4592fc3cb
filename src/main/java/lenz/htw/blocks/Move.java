/*
 * Plain move record: player index, cell to delete and two target cells; toString prints e.g. "1:
 * D20-5-9".
 */
package lenz.htw.blocks;

public class Move {

	public int player, delete, first, second;

	public Move(final int player, final int delete, final int first,
			final int second) {
		this.player = player;
		this.delete = delete;
		this.first = first;
		this.second = second;
	}

	public String toString() {
		return player + ": D" + delete + "-" + first + "-" + second;
	}

}
