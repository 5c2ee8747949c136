package unnamed;

/**
 * Background pass that finishes rows on one side of the visible range and loads rows on the other
 * side.
 */
final class PageLoadTask
extends BackgroundTask {
    private int start;
    private int end;
    private int direction;
    private ScrollableRowList rowList;
    private final ScrollableRowList owner;

    public PageLoadTask(ScrollableRowList owner, String name) {
        super(name);
        this.owner = owner;
    }

    protected final Object doInBackground() {
        synchronized (this.rowList) {
            // Checked inside the lock so a task restarted by start() gives up before touching any
            // rows.
            if (this.stopRequested) {
                return null;
            }
            int rowCount = ScrollableRowList.getRowStateOf(this.owner).size();
            if (this.direction == 2) {
                // Direction 2 walks backwards from just above the visible start, past the footer
                // spacing, and stops at the first row that is not loaded.
                for (int i = this.start - 1 - ScrollableRowList.getFooterSpacing(this.owner); i >= 0; --i) {
                    ListRow screen = ScrollableRowList.getRowStateOf(this.owner).getRow(i);
                    if (!screen.isPrepared()) break;
                    screen.release();
                }
                int first = this.end + 1;
                // Loads at most header-spacing rows below the end, capped at the row count.
                int limit = Math.min(rowCount, first + ScrollableRowList.getHeaderSpacing(this.owner));
                for (int i = first; i < limit && !this.stopRequested; ++i) {
                    if (ScrollableRowList.getRowStateOf(this.owner).getRow(i).isPrepared()) continue;
                    ScrollableRowList.getRowStateOf(this.owner).getRow(i).prepareIfNeeded(ScrollableRowList.getInnerWidth(this.owner));
                }
            } else {
                for (int i = this.end + 1 + ScrollableRowList.getFooterSpacing(this.owner); i < rowCount; ++i) {
                    ListRow baseScreen = ScrollableRowList.getRowStateOf(this.owner).getRow(i);
                    if (!baseScreen.isPrepared()) break;
                    baseScreen.release();
                }
                // Loads from the row above the visible start down to row last, which is included.
                int last = Math.max(0, this.start - 1 - ScrollableRowList.getHeaderSpacing(this.owner));
                for (int i = this.start - 1; i >= last && !this.stopRequested; --i) {
                    if (ScrollableRowList.getRowStateOf(this.owner).getRow(i).isPrepared()) continue;
                    ScrollableRowList.getRowStateOf(this.owner).getRow(i).prepareIfNeeded(ScrollableRowList.getInnerWidth(this.owner));
                }
            }
        }
        // The row list stays set: start() may already have set it for the next run of this task.
        return null;
    }

    /**
     * Sets the range and list, stops any run in progress, then resubmits the same task object to
     * the thread pool.
     */
    static void start(PageLoadTask task, int start, int end, int direction, ScrollableRowList list) {
        task.start = start;
        task.end = end;
        task.direction = direction;
        task.rowList = list;
        task.stop();
        App.threadPool.submit(task);
    }
}
