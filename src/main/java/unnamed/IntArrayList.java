/*
 * Growable list of primitive ints backed by an array, with value-based equality and hashing over
 * the first size elements only. Values are appended with add and read or overwritten by index.
 * getElement and replace check only the array bounds, not size, so slots between size and capacity
 * can be read and replaced.
 */
package unnamed;

public final class IntArrayList {
  private int[] elements;
  private int size;

  public IntArrayList() {
    this(10);
  }

  public IntArrayList(int capacity) {
    this.elements = new int[capacity];
    this.size = 0;
  }

  public final int getElement(int index) {
    return this.elements[index];
  }

  public final int getSize() {
    return this.size;
  }

  public final void add(int value) {
    if(this.size >= this.elements.length) {
      int length = this.elements.length;
      int newLength;
      // grow by a factor of 2.7, at least by one slot
      if((newLength = length + (int)((float)length * 1.7F)) == length) {
        ++newLength;
      }

      int[] grown = new int[newLength];
      System.arraycopy(this.elements, 0, grown, 0, this.size);
      this.elements = grown;
    }

    this.elements[this.size] = value;
    ++this.size;
  }

  public final int replace(int index, int value) {
    int previous = this.elements[index];
    this.elements[index] = value;
    return previous;
  }

  public final String toString() {
    StringBuffer buffer;
    (buffer = new StringBuffer(this.size * 23)).append(super.toString()).append("{\n");

    for(int i = 0; i < this.size; ++i) {
      buffer.append(this.elements[i]);
      buffer.append('\n');
    }

    buffer.append('}');
    return buffer.toString();
  }

  public final int[] toArray() {
    int[] result;
    // Copies exactly size elements, so spare capacity never appears in the result.
    System.arraycopy(this.elements, 0, result = new int[this.size], 0, this.size);
    return result;
  }

  public final boolean isEmpty() {
    return this.size > 0?false:true;
  }

  /**
   * Built from the contents and size, like equals.
   */
  public final int hashCode() {
    byte prime = 31;
    int result = 1;
    for(int i = 0; i < this.size; ++i) {
      // For contents {1, 2}: 1*31+1 = 32, then 32*31+2 = 994, and finally 994*31 plus size 2 gives
      // 30816.
      result = result * prime + this.elements[i];
    }
    return result * prime + this.size;
  }

  public final boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(other == null) {
      return false;
    } else if(this.getClass() != other.getClass()) {
      return false;
    } else {
      IntArrayList list;
      if(this.size != (list = (IntArrayList)other).size) {
        return false;
      } else {
        // Only the first size slots are compared, so lists with different spare capacity can still
        // be equal.
        for(int i = 0; i < this.size; ++i) {
          if(this.elements[i] != list.elements[i]) {
            return false;
          }
        }

        return true;
      }
    }
  }

  public final int last() {
    if(this.isEmpty()) {
      // last throws on an empty list rather than returning a sentinel value.
      throw new IllegalArgumentException("The array is empty");
    } else {
      return this.elements[this.size - 1];
    }
  }
}
