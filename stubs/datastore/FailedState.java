// Stand-in for androidx DataStore's ReadException state.
package datastore;

public final class FailedState extends State {
    public final Throwable error;

    public FailedState(Throwable error, int version) {
        super(version);
        this.error = error;
    }
}
