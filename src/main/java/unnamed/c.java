package unnamed;

/**
 * A colour: red a, green b and blue c, each from 0 to 1.
 */
public final class c {

	public final float a, b, c;

	public c(final float r, final float g, final float b) {
		this.a = r;
		this.b = g;
		this.c = b;
	}

}
