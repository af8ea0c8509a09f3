// Stand-in for androidx DataStore's State.
package datastore;

public abstract class State {
    public final int version;

    protected State(int version) {
        this.version = version;
    }
}
