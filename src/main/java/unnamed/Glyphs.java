package unnamed;

public final class Glyphs {
	
	/**
	 * Punctuation.
	 */
	public static final char[] symbols = new char[] {
		'.',
		',',
		':',
		';',
		// At.
		'@',
		'/',
		'\"',
		'\'',
		'(',
		')',
		'[',
		']',
		'{',
		'}',
		'^',
		'/',
		'\\',
		'?',
		'\u00bf',
		'!',
		'\u00a1',
		'+',
		'-',
		'*',
		'=',
		'<',
		'>',
		'#',
		'%',
		'$',
		'\u00a3',
		'&',
		'\u00a9',
		// Degree, pipe, underscore and 1.
		'\u00b0',
		'|',
		'_',
		'1'
	};
	
	/**
	 * Special symbols.
	 */
	private static char[] specialChars = new char[] { '.', ',', '_', '=', '&', '\u00a3', '\u00a5', '$',
		'<', '>', '\u00bf', '\u00a1', '\u00a7', '|', '[', ']', '\\', '{', '}', '~', '^', '\u03a6', '\u0393', '\u039b', '\u03a9', '\u03a0', '\u03a8', '\u03a3', '\u0398', '\u039e', '\u0394', '\u00a4', '\u00b6' };
	
	/**
	 * Must be set with setFontTables() before any lookup. Every method except getSpecialChars()
	 * reads it.
	 */
	private static InputLocale fontTables;
	
	
	public static void setFontTables(InputLocale tables) {
		fontTables = tables;
	}
	
	/**
	 * Type 1 reads upperKeys and any other type reads lowerKeys. An out-of-range index returns null
	 * instead of throwing.
	 */
	public final static char[] getChars(int index, byte type) {
		if(type == 1) { // Retrieve key characters.
			if(index < 0 || index >= fontTables.upperKeys.length)
				return null;
			
			return fontTables.upperKeys[index];
		} else { // Retrieve value characters.
			if(index < 0 || index >= fontTables.lowerKeys.length)
				return null;
			
			return fontTables.lowerKeys[index];
		}
	}
	
	/**
	 * Type 1 searches upperAccents and other types search lowerAccents, returning the first row whose first
	 * char is key. If there is no match, '.' returns specialChars and anything else returns an
	 * empty array, never null.
	 */
	public final static char[] findCharsFor(char key, byte type) {
		if(type == 1) {
			for(int i = 0; i < fontTables.upperAccents.length; i++) {
				if(fontTables.upperAccents[i][0] == key)
					return fontTables.upperAccents[i];
			}
		} else {
			for(int i = 0; i < fontTables.lowerAccents.length; i++) {
				if(fontTables.lowerAccents[i][0] == key)
					return fontTables.lowerAccents[i];
			}
		}
		
		if(specialChars != null && specialChars.length > 0) {
			if(specialChars[0] == key)
				return Glyphs.specialChars;
		}
		
		return new char[] { };
	}
	
	/**
	 * Returns the shared array itself, so changes made by callers affect later lookups.
	 */
	public final static char[] getSpecialChars() {
		return specialChars;
	}
	
	/**
	 * Get the first character of the character set.
	 */
	public final static char getChar(int index) {
		// Returns '\0' when the index is out of range. Assumes upperKeys[index] is not empty.
		if(index < 0 || index >= fontTables.upperKeys.length)
			return '\0';
		
		return fontTables.upperKeys[index][0];
	}

}
