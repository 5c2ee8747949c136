/*
 * Opens people search once per class after logging in as alice, through the options list, and
 * keeps its SearchView in a static field shared by all tests. find types a query, presses down to
 * the search row, fires, waits for the results, presses up once and returns the row classes of the
 * result list. The tests check the listed matches, that firing on a filled field keeps the screen,
 * and the no-results text.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 11: people search. */
public class SearchJobTest {

    private static SearchView search;

    @BeforeClass
    public static void openSearch() throws Exception {
        Phone.logIn("alice", "wonderland");
        // left soft key opens the options; the third entry is search
        Phone.key(-6);
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-5);
        // After that options entry the main view's content is the search screen; the cast fails if
        // another screen is shown.
        SearchScreen screen = (SearchScreen) MainView.getInstance().getContent();
        search = SearchScreen.getSearchView(screen);
    }

    private static String find(String text) throws Exception {
        ((TextInput) Phone.field(search, "queryInput")).setText(text);
        // down from the field to the search row
        Phone.key(-2);
        Phone.key(-5);
        Phone.idle();
        Phone.key(-1);
        return Phone.rows((ScrollableRowList) Phone.field(search, "resultList"));
    }

    @Test
    public void matchesAreListedAsUserRows() throws Exception {
        // Two matches under a TextSection header, with alice listed before frank.
        assertEquals("TextSection UserRow UserRow FillerRow", find("al"));
        ScrollableRowList rows = (ScrollableRowList) Phone.field(search, "resultList");
        assertEquals("alice", ((TwitterUser) Phone.field(rows.getRow(1), "entry")).getScreenName());
        assertEquals("frank", ((TwitterUser) Phone.field(rows.getRow(2), "entry")).getScreenName());
        // The title joins the screen name, string 52 and a trailing space.
        assertEquals("alice " + StringTable.getString((short) 52) + " ", ((TextLabel) Phone.field(rows.getRow(1), "titleLabel")).getText());
    }

    @Test
    public void fireOnTheFilledFieldKeepsTheSearchScreen() throws Exception {
        Object screen = MainView.getInstance().getContent();
        ((TextInput) Phone.field(search, "queryInput")).setText("er");
        // up to the field
        for (int i = 0; i < 5; i++) {
            Phone.key(-1);
        }
        Phone.key(-5);
        // Firing on the filled field leaves the same search screen in place.
        assertSame(screen, MainView.getInstance().getContent());
    }

    @Test
    public void noMatchShowsTheNoResultsMessage() throws Exception {
        // With no match only the header section remains.
        assertEquals("TextSection", find("xyz"));
        // The header text is string 81 with the query inserted into it.
        assertEquals(StringTable.getStringWith((short) 81, "xyz"), Phone.field(((ScrollableRowList) Phone.field(search, "resultList")).getRow(0), "text"));
    }
}
