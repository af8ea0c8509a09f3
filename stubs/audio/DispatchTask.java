// Stand-in for media3's dispatched audio event: hands the error to the dispatcher's listener.
package audio;

public final class DispatchTask implements Runnable {
    private final AudioEventDispatcher dispatcher;
    private final Exception exception;

    public DispatchTask(AudioEventDispatcher dispatcher, Exception exception, int kind) {
        this.dispatcher = dispatcher;
        this.exception = exception;
    }

    @Override
    public void run() {
        dispatcher.listener.accept(exception);
    }
}
