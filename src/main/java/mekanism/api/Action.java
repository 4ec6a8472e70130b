package mekanism.api;

/**
 * Whether a handler call only reports what it would do, or does it.
 */
public enum Action {
    SIMULATE,
    EXECUTE;

    public boolean execute() {
        return this == EXECUTE;
    }
}
