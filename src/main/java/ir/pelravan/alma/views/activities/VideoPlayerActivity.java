/*
 * Resolves the file_name extra in the app's private files directory with an .mp4 suffix and starts
 * playback as soon as the screen is created.
 */
package ir.pelravan.alma.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.pelravan.alma.R;

import java.io.File;

/**
 * Plays files/<file_name>.mp4, the workout video DownloadTask stored.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The MediaController supplies play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(new File(getFilesDir(), getIntent().getStringExtra("file_name") + ".mp4").getPath());
        videoView.start();
    }
}
