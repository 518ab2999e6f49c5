/*
 * Checks the ringtone list of an opened category. Opening Funny slides the list in. The play
 * button downloads the sound into the cache folder, shows a progress bar meanwhile, then plays it
 * through the adapter's MediaPlayer and marks the row's icon. Another row, onPause, the back
 * button or the back key stop the sound. A download cut short by onPause or failing offline leaves
 * no file and gives the play button back. Robolectric's media player plays only data sources
 * registered beforehand, which playable does for the cached path. Icons are compared by the
 * drawable resource they were created from.
 */
package com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapplication.adapters.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class ListTest extends AppTest {

    private ImageView play(int position) {
        return row(position).findViewById(R.id.imagePlayRingtone);
    }

    private int drawable(String name) {
        // Looks up a drawable's resource id by name in the app package; the result is 0 when there
        // is none.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private static int shownResource(ImageView view) {
        // The resource id the view's current drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Lets the media player play the sound once it is downloaded. */
    private void playable(String sound) {
        String path = ListAdapter.getCacheFolderPath(activity) + "/" + sound + ".mp3";
        // A 5000 ms sound with no preparation delay, which is why the end is reached by idling
        // five seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private MediaPlayer player() {
        // The adapter's player, still null when no sound has been played.
        return activity.listAdapter.mp3Player;
    }

    @Test
    public void tappingACategorySlidesInItsRingtoneList() throws Exception {
        RecyclerView list = openFunny();

        assertTrue(activity.isListDisplayed);
        // Funny is the second category, at position 1.
        assertEquals(1, MainActivity.SELECTED_CATEGORY_POSITION);
        assertEquals(0f, activity.findViewById(R.id.secondScreenContainer).getX(), 0f);
        // The slide leaves the list container at x 0 and moves the grid one width to the left.
        assertEquals(-activity.gridLayout.getWidth(), activity.gridLayout.getX(), 0f);
        assertEquals(drawable("funny_header"),
                shadowOf(activity.findViewById(R.id.header).getBackground()).getCreatedFromResId());
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Boing", "Quack", "Whistle"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.textName)).getText().toString());
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.imageSetAsRingtone).getVisibility());
            assertEquals(drawable("play_btn"), shownResource(play(i)));
        }
    }

    @Test
    public void playDownloadsThenPlaysAndTheEndResetsTheIcon() throws Exception {
        openFunny();
        playable("Boing");

        play(0).performClick();
        // During the download the progress bar takes the play button's place.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, play(0).getVisibility());
        finishTasks();

        File cached = new File(ListAdapter.getCacheFolderPath(activity), "Boing.mp3");
        // The cached file has the stub's exact size, so the whole sound was written.
        assertEquals(new File("stubs/catalogue/Funny/Boing.mp3").length(), cached.length());
        assertEquals(View.GONE, row(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, play(0).getVisibility());
        assertTrue(player().isPlaying());
        // A playing row shows the selected play icon.
        assertEquals(drawable("play_btn_sel"), shownResource(play(0)));

        // Advances past the 5000 ms duration, so the player reports completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(drawable("play_btn"), shownResource(play(0)));
        // Completion clears the name of the sound being played.
        assertEquals("", activity.listAdapter.nameOfClickedSound);
    }

    @Test
    public void playingAnotherRowStopsTheFirstAndLeavingStopsTheSound() throws Exception {
        openFunny();
        playable("Boing");
        playable("Quack");
        play(0).performClick();
        finishTasks();
        // Kept because player() points at the new player after the second tap.
        MediaPlayer first = player();

        play(1).performClick();
        finishTasks();
        // END means the first player was released, not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(drawable("play_btn"), shownResource(play(0)));
        assertEquals(drawable("play_btn_sel"), shownResource(play(1)));
        assertTrue(player().isPlaying());

        activity.onPause();
        assertFalse(player().isPlaying());
        // Pausing also resets the playing row's icon.
        assertEquals(drawable("play_btn"), shownResource(play(1)));
    }

    @Test
    public void leavingDuringADownloadCancelsItAndLeavesNoFile() throws Exception {
        openFunny();
        playable("Quack");

        play(1).performClick();
        // Paused before finishTasks, so the download is cancelled before it can finish.
        activity.onPause();
        finishTasks();

        assertTrue(activity.listAdapter.downloadMusicTask.isCancelled());
        assertFalse(new File(ListAdapter.getCacheFolderPath(activity), "Quack.mp3").exists());
        // No player is made for a sound that was never fully downloaded.
        assertNull(player());
    }

    @Test
    public void aFailedDownloadSaysNoNetworkAndGivesThePlayButtonBack() throws Exception {
        openFunny();
        // The list is already loaded; only the download fails.
        stopServer();

        play(2).performClick();
        finishTasks();

        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, play(2).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.progressBar).getVisibility());
        assertEquals(drawable("play_btn"), shownResource(play(2)));
        assertNull(player());

        // the row is bound again with no player made yet
        activity.listAdapter.notifyDataSetChanged();
        finishTasks();
        assertEquals(View.VISIBLE, play(2).getVisibility());
    }

    @Test
    public void backButtonAndBackKeyStopTheSoundAndSlideBackToTheGrid() throws Exception {
        openFunny();
        playable("Boing");
        play(0).performClick();
        finishTasks();

        // The list's back button, as opposed to the back key tried below.
        activity.findViewById(R.id.back).performClick();
        finishTasks();
        assertFalse(activity.isListDisplayed);
        assertFalse(player().isPlaying());
        assertEquals(0f, activity.gridLayout.getX(), 0f);
        // The list container slides out to the right, one grid width along.
        assertEquals(activity.gridLayout.getWidth(), activity.findViewById(R.id.secondScreenContainer).getX(), 0f);

        ((RecyclerView) activity.findViewById(R.id.gridLayout)).getChildAt(0)
                .findViewById(R.id.categoryImageView).performClick();
        finishTasks();
        assertTrue(activity.isListDisplayed);
        activity.onBackPressed();
        finishTasks();
        assertFalse(activity.isListDisplayed);
        assertEquals(0f, activity.gridLayout.getX(), 0f);
        // The back key on an open list goes back to the grid without leaving the app.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheGridExits() throws Exception {
        start();

        // With the grid showing, back leaves the activity.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
