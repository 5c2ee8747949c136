package unnamed;

/**
 * Indexed item provider. Callers must allow for a count of -1 and for null items not yet fetched.
 */
interface ItemSource {

  /**
   * Swaps the items at the two given indexes.
   */
  public void swap(int left, int right);
  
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
