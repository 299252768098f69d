package unnamed;

/**
 * Looks up the texts of the language pack, which is not part of the sources: a code stands for
 * itself.
 */
public final class Texts {
	public static String get(final String code) {
		return code;
	}
}
