package com.fenvero.ahakids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.fenvero.ahakids.model.HomeTabModel;
import com.fenvero.ahakids.view.activity.HomeActivity;
import com.fenvero.ahakids.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the phone does, with Robolectric as its host, and prints the home screen. Run
 * it with: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric's VideoView decodes nothing, so the host plays the splash
        // clip by telling the view it is prepared and, a second later, complete.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ShadowVideoView clip = shadowOf((VideoView) splash.get().findViewById(R.id.videoView));
        clip.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clip.getOnCompletionListener().onCompletion(null);

        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        RecyclerView videos = home.findViewById(R.id.recycler_view_home_videos);
        await(() -> videos.getAdapter().getItemCount() > 0);

        StringBuilder out = new StringBuilder("Home tabs:");
        for (HomeTabModel tab : tabs()) {
            out.append(' ').append(tab.name);
        }
        out.append("\nHome videos:");
        RecyclerView.Adapter adapter = videos.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(videos, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = texts(holder.itemView);
            out.append("\n  ").append(String.join(" ", texts));
        }
        System.out.println(out);
    }
}
