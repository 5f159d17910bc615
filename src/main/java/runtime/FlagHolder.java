package runtime;

/** A flag that a load callback sets when it is done, whatever the outcome. */
public final class FlagHolder {
    /**
     * volatile, so a poller sees a write made from another thread at its next check.
     */
    public volatile boolean done;
}
