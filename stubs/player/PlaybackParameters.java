// Stand-in for media3's PlaybackParameters.
package player;

public class PlaybackParameters {}
