// Stand-in for androidx DataStore's Final state.
package datastore;

public final class FinalState extends State {
    public FinalState(int version) {
        super(version);
    }
}
