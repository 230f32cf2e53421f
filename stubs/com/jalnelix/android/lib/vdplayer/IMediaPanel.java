// Replacement of the video player library's media panel contract: the panel a VDPlayerView drives.
package com.jalnelix.android.lib.vdplayer;

import android.net.Uri;
import android.view.View;

import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;

public interface IMediaPanel {
    void setPlayerView(VDPlayerView playerView);

    VDPlayerView getPlayerView();

    void setPlaceholderImage(Uri uri);

    Uri getPlaceholderImageUri();

    void hidePlaceholderImage();

    void setDefaultDuration(long duration);

    View getControllerView();

    void error(String info, Throwable t);
}
