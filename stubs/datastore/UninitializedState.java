// Stand-in for androidx DataStore's UnInitialized state.
package datastore;

public final class UninitializedState extends State {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(-1);
    }
}
