package unnamed;

/**
 * Lightweight expandable array of strings.
 */
public final class StringList {


	// ====================================================================
	//  CONSTANTS
	// ====================================================================

	/**
	 * Internal buffer array.
	 */
	private String[]         items              = new String[10];


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The number of elements that have been added.
	 */
	private int                   count              = 0;

	// ====================================================================
	//  ADDING
	// ====================================================================

	/**
	 * <p>
	 * Appends {@code ob} to the end of the internal array, growing it when
	 * it is full.
	 * </p>
	 * <p>
	 * <b>Warning:</b> successive additions of the same object are allowed.
	 * </p>
	 *
	 * @param ob  Element to add.
	 */
	public final void add(String ob){
		if (ob == null){
			throw new IllegalArgumentException("element can't be null");
		}else if(this.count >= this.items.length){
			int curLen = this.items.length;
			// Grows by about 1.7 times. Example: 10 becomes 10 + 17 = 27. The check below forces
			// growth by at least one when the array is empty.
			int newLen = curLen + (int)((float)curLen * 1.7F);
			if (newLen == curLen){
				newLen++;
			}
			String[] newTmp = new String[newLen];
			System.arraycopy(this.items, 0, newTmp, 0, this.count);
			this.items = newTmp;
		}
		// Nulls are rejected above, so every slot below count holds a string.
		this.items[this.count] = ob;
		this.count++;
	}

	// ====================================================================
	//  INTERFACE
	// ====================================================================

	/**
	 * @return The default string followed by the elements, one per line, in braces.
	 */
	public final String toString(){
		// Starts with room for about 23 characters per element.
		StringBuffer msg = new StringBuffer(this.count * 23);
		msg.append(super.toString()).append("{\n");
		for(int i = 0; i < this.count; i++){
			msg.append(this.items[i]);
			msg.append('\n');
		}
		msg.append('}');
		return msg.toString();
	}
	/**
	 * <p>
	 * Returns an {@link String} array copy of the elements in this array.
	 * The elements are copied so that the external array can be modified
	 * without affecting the list.
	 * </p>
	 *
	 * @return The elements in this array.
	 */
	public final String[] toArray(){
		String[] list = new String[this.count];
		// The new array holds exactly count entries, with no spare capacity.
		System.arraycopy(this.items, 0, list, 0, this.count);
		return list;
	}
}
