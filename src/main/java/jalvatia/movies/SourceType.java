/*
 * Holds source-type constants; DEFAULT is 0, and the class can't be instanced.
 */
package jalvatia.movies;

/**
 * Where a screen's items come from.
 */
public final class SourceType {

	public static final int DEFAULT = 0;

	private SourceType() {
	}
}
