// Stand-in for media3's Player.Listener.
package player;

public interface Listener {
    void onEvents(Player player);
}
