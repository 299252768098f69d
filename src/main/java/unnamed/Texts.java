package unnamed;

// the language pack is not part of the sources: a code stands for itself
public final class Texts {
	/**
	 * So a label with code 30 shows the text 30.
	 */
	public static String get(final String code) {
		return code;
	}
}
