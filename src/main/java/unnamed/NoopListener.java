/*
 * Item visitor that ignores every visited item and its index.
 */
package unnamed;

final class NoopListener implements ItemVisitor {

	public final void visitItem(FocusableWidget item, int index){
		// noop
	}

}
