package unnamed;

public final class CommandSorter {

    private static ItemSource sortList;

    /**
     * Sorts in place by the order compareTo gives against the pivot; lists with fewer than two
     * items are left untouched.
     */
    public static synchronized void sort(ItemSource list) {
        if (list.getItemCount() < 2) return;
        sortList = list;
        quickSort(0, list.getItemCount() - 1);
        // The list is held in a static field during the sort, so sorting is serialized by the
        // class lock.
        sortList = null;
    }

    // in-place quicksort, the last item of the range is the pivot
    private static void quickSort(int start, int end) {
        // Recurses on the left part and loops on the right, so the right side adds no stack depth.
        while (end > start) {
            int i = start - 1;
            int j = end;
            SoftKeyCommand mid = (SoftKeyCommand) sortList.getItem(end);
            // The i scan has no bound check; it stops on the pivot at the latest, provided an item
            // compared with itself is not negative. The j scan is held at index 0 or above.
            while (true) {
                while (((SoftKeyCommand) sortList.getItem(++i)).compareTo(mid) < 0) ;
                while (j > 0 && ((SoftKeyCommand) sortList.getItem(--j)).compareTo(mid) > 0) ;
                // When the scans meet or cross, the range is partitioned.
                if (i >= j) break;
                sortList.swap(i, j);
            }
            // Moves the pivot into its final slot i, between the two partitions.
            sortList.swap(i, end);
            quickSort(start, i - 1);
            // The right part is sorted by the next pass of the loop.
            start = i + 1;
        }
    }
}
