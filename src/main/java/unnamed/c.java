package unnamed;

/**
 * A colour: red a, green b and blue c, each from 0 to 1.
 */
public final class c {

	public final float a, b, c;

	/**
	 * Values are stored as given, without clamping to 0 to 1.
	 */
	public c(final float red, final float green, final float blue) {
		this.a = red;
		this.b = green;
		this.c = blue;
	}

}
