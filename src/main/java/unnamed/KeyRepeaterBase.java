package unnamed;

/**
 * Base of the key-repeat timer.
 */
public abstract class KeyRepeaterBase {
}
