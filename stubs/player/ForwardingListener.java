// Stand-in for media3's ForwardingPlayer's listener wrapper: passes events on with
// the forwarding player as their source; equal to another wrapping the same pair.
package player;

import java.util.Objects;

public final class ForwardingListener implements Listener {
    private final Player forwardingPlayer;
    private final Listener listener;

    public ForwardingListener(Player forwardingPlayer, Listener listener) {
        this.forwardingPlayer = forwardingPlayer;
        this.listener = listener;
    }

    @Override
    public void onEvents(Player player) {
        listener.onEvents(forwardingPlayer);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ForwardingListener
                && forwardingPlayer.equals(((ForwardingListener) other).forwardingPlayer)
                && listener.equals(((ForwardingListener) other).listener);
    }

    @Override
    public int hashCode() {
        return Objects.hash(forwardingPlayer, listener);
    }
}
