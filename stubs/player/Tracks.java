// Stand-in for media3's Tracks.
package player;

public class Tracks {}
