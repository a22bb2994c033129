/*
 * Holds a stored phrase with its id and abbreviation, rendered as HTML with any non-empty
 * abbreviation before the phrase.
 */
package grapevine;

public class phrase {

	int id;
	String phrase, abbreviation;

	public phrase(int id, String phrase, String abbreviation) {
		this.id = id;
		this.phrase = phrase;
		this.abbreviation = tk.notNull(abbreviation);
	}

	@Override
	public String toString() {
		return "<HTML>" + (abbreviation.equals("") ? "" : "<font color=#" + tk.getHTMLColorString(tk.lgray) + ">" + abbreviation + " >>> </font>") + tk.replaceAllNewlines(phrase, " / ") + "</HTML>";
	}

	/**
	 * Equal only to a String matching the abbreviation, never to another phrase; hashCode likewise
	 * uses only the abbreviation.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof String && o.equals(abbreviation);
	}

	@Override
	public int hashCode() {
		int hash = 5;
		hash = 43 * hash + (this.abbreviation != null ? this.abbreviation.hashCode() : 0);
		return hash;
	}
}
