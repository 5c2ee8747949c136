/*
 * Builds a shared table of text-input locales, keyed by locale id, once when the class is first
 * loaded. For each of five languages the static block declares four character grids: uppercase and
 * lowercase key maps, and uppercase and lowercase accent maps. It wraps them with an id, a display
 * name and a collation rule in an InputLocale. The grids are local to the initializer, so
 * afterwards they are reachable only through the InputLocale objects stored in locales.
 */
package unnamed;

import java.util.Hashtable;

public final class InputLocales {
	/**
	 * Maps an id such as "fr_FR" to its InputLocale and holds exactly five entries after loading.
	 * The final modifier fixes only the reference, so code that can see the Hashtable can still
	 * change it.
	 */
	public static final Hashtable locales;
	
	static {

		// In each key map, row i lists the characters for digit i. Row 0 holds only '0' and row 1
		// is Glyphs.symbols. Rows 2 to 9 hold letters, then the digit itself, then accented forms,
		// so row 2 of en0u gives A, B, C, 2, À, Â, Æ, Ç. Each accent map lists a base letter first
		// and its variants after it, as in {'S','ß','$'}. All ten key maps store the same
		// Glyphs.symbols reference, so a change to that array shows in every one.
		final char[][] 
		                                en0u = {{'0'}, Glyphs.symbols, {'A', 'B', 'C', '2', 'À', 'Â', 'Æ', 'Ç'}, {'D', 'E', 'F', '3', 'É', 'È', 'Ê', 'Ë'}, {'G', 'H', 'I', '4', 'Î', 'Ï'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6', 'Ñ', 'Ô', 'Ö', 'Œ'}, {'P','Q','R','S','7'}, {'T','U','V','8', 'Û'}, {'W','X','Y','Z','9','Ŵ', 'Ŷ'}},
		                                en1u = {{'A','Ä','Á','À','Â','Ã','Å', 'Æ'}, {'E','€','É','È','Ê','Ë'}, {'U','U','Ü','Ú','Ù','Û'}, {'I','Í','Ì','Î','Ï'}, {'O','Ö','Ó','Ò','Ô','Õ','Ø'}, {'S','ß','$'}, {'L','£'}, {'C','Ç'}, {'N','Ñ'}},
		EXPR_GBR_LOWER_CHARS = {{'0'}, Glyphs.symbols, {'a','b','c','2','à','â','æ','ç'}, {'d','e','f','3','é','è','ê','ë'}, {'g','h','i','4','î','ï'}, {'j','k','l','5'}, {'m','n','o','6','ñ','ô','ö','œ'}, {'p','q','r','s','7'}, {'t','u','v','8','û'}, {'w','x','y','z','9','ŵ', 'ŷ'}},
		EXPR_GBR_LOWER_ACCENT = {{'a','ä','á','à','â','ã','å','æ'}, {'e','€','é','è','ê','ë'}, {'u','u','ü','ú','ù','û'}, {'i','í','ì','î','ï'}, {'o','ö','ó','ò','ô','õ','ø'}, {'s','ß','$'}, {'l','£'}, {'c','ç'}, {'n','ñ'}},
		
		frUpper = {{'0'}, Glyphs.symbols, {'A', 'B', 'C', '2', 'À', 'Â', 'Ç', 'Æ'}, {'D', 'E', 'F', '3', 'É', 'È', 'Ê', 'Ë'}, {'G', 'H', 'I', '4', 'Î', 'Ï'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6', 'Ô', 'Œ', 'Ñ'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8', 'Ù', 'Û'}, {'W', 'X', 'Y', 'Z', '9', 'Ÿ'}},
		frAccent = {{'E', 'É', 'È', 'Ê', 'Ë', '€'}, {'U', 'Ú', 'Ù', 'Û', 'Ü'}, {'I', 'Í', 'Ì', 'Î', 'Ï'}, {'O', 'Ó', 'Ò', 'Ô', 'Õ', 'Ö', 'Ø'}, {'A', 'Á', 'À', 'Â', 'Ã', 'Ä', 'Å', 'Æ'}, {'S', 'ß', '$'}, {'L', '£'}, {'C', 'Ç'}, {'N', 'Ñ'}},
		frLower = {{'0'}, Glyphs.symbols, {'a', 'b', 'c', '2', 'à', 'â', 'ç', 'æ'}, {'d', 'e', 'f', '3', 'é', 'è', 'ê', 'ë'}, {'g', 'h', 'i', '4', 'î', 'ï'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6', 'ô', 'œ', 'ñ'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8', 'ù', 'û'}, {'w', 'x', 'y', 'z', '9', 'ÿ'}},
		frLowerAccent = {{'e', 'é', 'è', 'ê', 'ë', '€'}, {'u', 'ú', 'ù', 'û', 'ü'}, {'i', 'í', 'ì', 'î', 'ï'}, {'o', 'ó', 'ò', 'ô', 'õ', 'ö', 'ø'}, {'a', 'á', 'à', 'â', 'ã', 'ä', 'å', 'æ'}, {'s', 'ß', '$'}, {'l', '£'}, {'c', 'ç'}, {'n', 'ñ'}},
		
		deUpper = {{'0'}, Glyphs.symbols, {'A', 'B', 'C', '2', 'Ä', 'À'}, {'D', 'E', 'F', '3', 'É'}, {'G', 'H', 'I', '4'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6', 'Ö'}, {'P', 'Q', 'R', 'S', '7', 'ß'}, {'T', 'U', 'V', '8', 'Ü'}, {'W', 'X', 'Y', 'Z', '9'}},
		deAccent = {{'E', '€', 'É', 'È', 'Ê', 'Ë'}, {'Y', 'Ý'}, {'U', 'Ü', 'Ú', 'Ù', 'Û'}, {'I', 'Í', 'Ì', 'Î', 'Ï'}, {'O', 'Ö', 'Ó', 'Ò', 'Ô', 'Õ', 'Ø'}, {'A', 'Ä', 'Á', 'À', 'Â', 'Ã', 'Å', 'Æ'}, {'S', 'ß', '$'}, {'L', '£'}, {'C', 'Č', 'Ç'}, {'N', 'Ň', 'Ñ'}},
		deLower = {{'0'}, Glyphs.symbols, {'a', 'b', 'c', '2', 'ä', 'à'}, {'d', 'e', 'f', '3', 'é'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6', 'ö'}, {'p', 'q', 'r', 's', '7', 'ß'}, {'t', 'u', 'v', '8', 'ü'}, {'w', 'x', 'y', 'z', '9'}},
		deaccent = {{'e', '€', 'é', 'è', 'ê', 'ë'}, {'y', 'ý'}, {'u', 'ü', 'ú', 'ù', 'û'}, {'i', 'í', 'ì', 'î', 'ï'}, {'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'}, {'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'}, {'s', 'ß', '$'}, {'l', '£'}, {'c', 'č', 'ç'}, {'n', 'ň', 'ñ'}},
		
		itUpper = {{'0'}, Glyphs.symbols, {'A', 'B', 'C', '2', 'À'}, {'D', 'E', 'F', '3', 'É', 'È'}, {'G', 'H', 'I', '4', 'Ì',}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6', 'Ò'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8', 'Ù'}, {'W', 'X', 'Y', 'Z', '9'}},
		itAccent = {{'E', '€', 'É', 'È', 'Ê', 'Ë'}, {'U', 'Ü', 'Ú', 'Ù', 'Û'}, {'I', 'Í', 'Ì', 'Î', 'Ï'}, {'O', 'Ö', 'Ó', 'Ò', 'Ô', 'Õ', 'Ø'}, {'A', 'Ä', 'Á', 'À', 'Â', 'Ã', 'Å', 'Æ'}, {'S', 'ß', '$'}, {'L', '£'}, {'C', 'Ç'}, {'N', 'Ñ'}},
		itLower = {{'0'}, Glyphs.symbols, {'a', 'b', 'c', '2', 'à'}, {'d', 'e', 'f', '3', 'é', 'è'}, {'g', 'h', 'i', '4', 'ì'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6', 'ò'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8', 'ù'}, {'w', 'x', 'y', 'z', '9'}},
		itLowerAccent = {{'e', '€', 'é', 'è', 'ê', 'ë'}, {'u', 'ü', 'ú', 'ù', 'û'}, {'i', 'í', 'ì', 'î', 'ï'}, {'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'}, {'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'}, {'s', 'ß', '$'}, {'l', '£'}, {'c', 'ç'}, {'n', 'ñ'}},
		
		esUpper = {{'0'}, Glyphs.symbols, {'A', 'B', 'C', '2', 'Á', 'À', 'Ç'}, {'D', 'E', 'F', '3', 'É', 'È'}, {'G', 'H', 'I', '4', 'Í', 'Ï'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6', 'Ñ', 'Ó', 'Ò'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8', 'Ú', 'Ü'}, {'W', 'X', 'Y', 'Z', '9'}},
		esAccent = {{'E', '€', 'É', 'È', 'Ê', 'Ë'}, {'U', 'Ü', 'Ú', 'Ù', 'Û'}, {'I', 'Í', 'Ì', 'Î', 'Ï'}, {'O', 'Ö', 'Ó', 'Ò', 'Ô', 'Õ', 'Ø'}, {'A', 'Ä', 'Á', 'À', 'Â', 'Ã', 'Å', 'Æ'}, {'S', 'ß', '$'}, {'L', '£'}, {'C', 'Ç'}, {'N', 'Ñ'}},
		esLower = {{'0'}, Glyphs.symbols, {'a', 'b', 'c', '2', 'á', 'à', 'ç'}, {'d', 'e', 'f', '3', 'é', 'è'}, {'g', 'h', 'i', '4', 'í', 'ï'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6', 'ñ', 'ó', 'ò'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8', 'ú', 'ü'}, {'w', 'x', 'y', 'z', '9'}},
		esLowerAccent = {{'e', '€', 'é', 'è', 'ê', 'ë'}, {'u', 'ü', 'ú', 'ù', 'û'}, {'i', 'í', 'ì', 'î', 'ï'}, {'o', 'ö', 'ó', 'ò', 'ô', 'õ', 'ø'}, {'a', 'ä', 'á', 'à', 'â', 'ã', 'å', 'æ'}, {'s', 'ß', '$'}, {'l', '£'}, {'c', 'ç'}, {'n', 'ñ'}};
		
		
		// A put with a key already present would replace the earlier locale, so each id must be
		// unique and should match the id given to the constructor.
		locales = new Hashtable();
		// Every call passes arguments in one order: id, display name, uppercase key map, lowercase
		// key map, uppercase accent map, lowercase accent map, collation. Swapping two grids would
		// still compile because all share the char[][] type.
		locales.put("en_GB", new InputLocale("en_GB", "English (UK)", en0u, EXPR_GBR_LOWER_CHARS, en1u, EXPR_GBR_LOWER_ACCENT, Collation.DEFAULT));
		// French and German are the only locales with their own collation; English, Italian and
		// Spanish use Collation.DEFAULT.
		locales.put("fr_FR", new InputLocale("fr_FR", "Français (France)", frUpper, frLower, frAccent, frLowerAccent, Collation.FRENCH));
				
		// German accent maps add a Y row and háček forms of C and N, giving ten rows where the
		// other languages have nine.
		locales.put("de_DE", new InputLocale("de_DE", "Deutsch", deUpper, deLower, deAccent, deaccent, Collation.GERMAN));
		locales.put("it_IT", new InputLocale("it_IT", "Italiano", itUpper, itLower, itAccent, itLowerAccent, Collation.DEFAULT));
		
		locales.put("es_ES", new InputLocale("es_ES", "Español (España)", esUpper, esLower, esAccent, esLowerAccent, Collation.DEFAULT));
	}

}
