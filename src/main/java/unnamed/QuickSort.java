/*
 * Sorts an Object array in place between inclusive bounds p and r, ordering elements by toString
 * text. Non-null values compare before null, so nulls end up last.
 */
package unnamed;

public final class QuickSort {
	
	private boolean ascending;
	
	
	public QuickSort() {
		ascending = true;
	}
	
	
	public final void sort(Object[] arr, int p, int r) {
	    // Recurses into the left partition and loops on the right one, which keeps recursion to
	    // the left sides. Example for [c,a,b], p=0, r=2: the pivot is b, i stops at c and j at a,
	    // the swap gives [a,c,b], then i=1 meets j=0, and swapping the pivot in gives [a,b,c].
	    while (r > p) {
	        /*
	         * The pivot is arr[r]. i scans up from p and j scans down
	         * from r, swapping elements that are on the wrong side,
	         * until they meet.
	         */
	        int i = p-1, j = r;
	        
	        Object v  = arr[r];
	        
	        if(ascending)
	            do {
	                do {
	                    i++;
	                } while (lessThan(arr[i], v));
	                do {
	                    j--;
	                } while (lessThan(v, arr[j]) && j != p);
	                
	                if(i>=j)
	                    break;
	                swap(arr, i, j);
	            } while (true);
	        else
	            do {
	                do {
	                    i++;
	                } while (greaterThan(arr[i], v));
	                do {
	                    j--;
	                } while (greaterThan(v, arr[j]) && j != p);
	                
	                if(i>=j)
	                    break;
	                swap(arr, i, j);
	            } while (true);
	        
	        // Puts the pivot at i, where everything left of it is not greater and everything right
	        // of it is not less.
	        swap(arr, i, r);
	        
	        sort(arr, p, i-1);
	        p=i+1;
	    }
	}
	
	private static boolean lessThan(Object v1, Object v2) {
	    if(v1 != null && v2 == null) return true;
	    if(v1 == null) return false;
	    // Comparison is by string text, so 10 sorts before 9 because "10" < "9".
	    return (v1.toString().compareTo(v2.toString()) < 0);
	}
	
	private static boolean greaterThan(Object v1, Object v2) {
	    if(v1 != null && v2 == null) return true;
	    if(v1 == null) return false;
	    return (v1.toString().compareTo(v2.toString()) > 0);
	}
	
	private static void swap(Object obj[], int a, int b) {
	    Object temp = obj[a];
	    obj[a] = obj[b];
	    obj[b] = temp;
	}

}
