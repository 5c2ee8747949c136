package unnamed;

interface ItemSource {

  /**
   * Instructs the item source to pre-fetch items in the given range. The
   * implementation may choose to ignore this request.
   * @param first first index to fetch
   * @param length first index of item _not_ to fetch (i.e. after last index to
   *   fetch)
   */
  public void setItemRange(int first, int length);
  
  /**
   * Returns the number of items provided by this source, or <code>-1</code>
   * if unknown.
   */
  public int getItemCount();
  
  /**
   * Retrieves the item at the given index; may return <code>null</code> if the
   * item has not been retrieved yet. The argument must be within bounds, i.e.
   * 0 <= position < getItemCount().
   */
  public Object getItem(int position);
  
}
