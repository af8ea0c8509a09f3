// Stand-in for media3's Player: the calls the router forwards.
package player;

import android.os.Looper;

public interface Player {
    Tracks getCurrentTracks();

    boolean isPlayingAd();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setRepeatMode(int repeatMode);

    int getCurrentMediaItemIndex();

    int getRepeatMode();

    boolean getShuffleModeEnabled();

    int getCurrentAdIndexInAdGroup();

    boolean getPlayWhenReady();

    int getCurrentAdGroupIndex();

    boolean isLoading();

    boolean isCommandAvailable(int command);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    void prepare();

    long getCurrentPosition();

    void stop();

    void play();

    void seekToPrevious();

    long getDuration();

    void pause();

    long getBufferedPosition();

    Looper getApplicationLooper();

    void seekToNext();

    void release();

    PlaybackParameters getPlaybackParameters();
}
