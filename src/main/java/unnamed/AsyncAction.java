package unnamed;

/**
 * Work unit with a single execute step.
 */
public abstract class AsyncAction {

   public abstract void execute();
}
