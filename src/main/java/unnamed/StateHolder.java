package unnamed;

/**
 * active is assigned twice, so only the last value counts: false by default, or the argument.
 */
public final class StateHolder
{
    protected TimedText model;
    protected boolean active;
    protected Object payload;
    
    public StateHolder() {
        this.active = false;
        this.active = false;
    }
    
    public StateHolder(final boolean active) {
        this.active = false;
        this.active = active;
    }
}
