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
    private ScrollableRowList lock;
    private final ScrollableRowList cache;

    public PageLoadTask(ScrollableRowList scrollableRowList, String string2) {
        super(string2);
        this.cache = scrollableRowList;
    }

    protected final Object doInBackground() {
        ScrollableRowList rowList = this.lock;
        synchronized (rowList) {
            // Checked inside the lock so a task restarted by start() gives up before touching any
            // rows.
            if (this.stopRequested) {
                return null;
            }
            int n = ScrollableRowList.getRowStateOf(this.cache).size();
            if (this.direction == 2) {
                // Direction 2 walks backwards from just above the visible start, past the footer
                // spacing, and stops at the first row that is not loaded.
                for (int i = this.start - 1 - ScrollableRowList.getFooterSpacing(this.cache); i >= 0; --i) {
                    ListRow screen = ScrollableRowList.getRowStateOf(this.cache).getRow(i);
                    if (!screen.isPrepared()) break;
                    screen.release();
                }
                int n2 = this.end + 1;
                // Loads at most header-spacing rows below the end, capped at the row count.
                int n3 = Math.min(n, n2 + ScrollableRowList.getHeaderSpacing(this.cache));
                for (int i = n2; i < n3 && !this.stopRequested; ++i) {
                    if (ScrollableRowList.getRowStateOf(this.cache).getRow(i).isPrepared()) continue;
                    ScrollableRowList.getRowStateOf(this.cache).getRow(i).prepareIfNeeded(ScrollableRowList.getInnerWidth(this.cache));
                }
            } else {
                for (int i = this.end + 1 + ScrollableRowList.getFooterSpacing(this.cache); i < n; ++i) {
                    ListRow baseScreen = ScrollableRowList.getRowStateOf(this.cache).getRow(i);
                    if (!baseScreen.isPrepared()) break;
                    baseScreen.release();
                }
                // Loads from the row above the visible start down to row n4, which is included.
                int n4 = Math.max(0, this.start - 1 - ScrollableRowList.getHeaderSpacing(this.cache));
                for (int i = this.start - 1; i >= n4 && !this.stopRequested; --i) {
                    if (ScrollableRowList.getRowStateOf(this.cache).getRow(i).isPrepared()) continue;
                    ScrollableRowList.getRowStateOf(this.cache).getRow(i).prepareIfNeeded(ScrollableRowList.getInnerWidth(this.cache));
                }
            }
        }
        // The list stays set: start() may already have set it for the next run of this task.
        return null;
    }

    /**
     * Sets the range and list, stops any run in progress, then resubmits the same task object to
     * the scheduler.
     */
    static void start(PageLoadTask pageLoadTask, int n, int n2, int n3, ScrollableRowList scrollableRowList) {
        pageLoadTask.start = n;
        pageLoadTask.end = n2;
        pageLoadTask.direction = n3;
        pageLoadTask.lock = scrollableRowList;
        pageLoadTask.stop();
        App.settings.submit(pageLoadTask);
    }
}
