/*
 * A base class that runs MainActivity under Robolectric against a local ContentServer. Before each
 * test it resets the app's static state, empties the sound cache, serves a temporary copy of the
 * Classic and Funny stub categories, and sends the app's AsyncTasks through an executor that
 * counts them. After each test it stops the server and tears down the ImageLoader singleton. Tests
 * call start or openFunny, then call finishTasks after any step that starts a task and before
 * asserting on its results.
 */
package com.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kovacnicaCmsLibrary.CMSMain;
import com.myapplication.helpers.DownloadMusicTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs MainActivity in Robolectric against the content server's replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Holds the served catalogue copies; the rule deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected HttpServer server;
    /**
     * Number of app tasks handed to the executor and not yet finished; finishTasks waits for it to
     * reach zero.
     */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void resetAppState() throws IOException {
        // These fields are static, so a value left by one test would otherwise carry into the
        // next.
        MainActivity.SELECTED_CATEGORY_POSITION = -1;
        MainActivity.IS_IN_MAIN = true;
        DownloadMusicTask.TASK_EXECUTE = false;
        CMSMain.banner = null;
        CMSMain.nativeAds.clear();
        CMSMain.showsInterstitials = false;
        // The cache folder must already exist, since listFiles returns null for a path that is not
        // a directory.
        for (File sound : new File(MainActivity.getCacheFolderPath(RuntimeEnvironment.getApplication())).listFiles()) {
            sound.delete();
        }
        // Classic comes before Funny, which is why openFunny taps the grid's second cell.
        serve("Classic", "Funny");
        // the app's AsyncTasks still run on the thread pool, counted so that tests can wait for them
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the task is handed to the pool, so finishTasks cannot see zero
            // between submission and start.
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopAll() {
        stopServer();
        // The singleton outlives the activity, so it is destroyed here and the next test starts
        // without it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Serves a catalogue holding copies of these categories of stubs/catalogue. */
    protected void serve(String... categories) throws IOException {
        // The new server takes the same port, so the old one is stopped first.
        stopServer();
        File catalogue = temp.newFolder();
        for (String category : categories) {
            File from = new File("stubs/catalogue", category);
            File to = new File(catalogue, category);
            to.mkdir();
            // Copies the stub sound files of each category into a folder named after the category.
            for (File sound : from.listFiles()) {
                Files.copy(sound.toPath(), new File(to, sound.getName()).toPath());
            }
        }
        server = ContentServer.start(ContentServer.PORT, catalogue);
    }

    protected void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    protected MainActivity activity;

    protected MainActivity start() throws InterruptedException {
        // setup runs the activity through create, start and resume, which starts the catalogue
        // load that finishTasks then waits for.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    /** Starts the app and taps the Funny icon in the grid. */
    protected RecyclerView openFunny() throws Exception {
        start();
        RecyclerView grid = activity.findViewById(R.id.gridLayout);
        // Cell 1 is Funny, because serve lists Classic first.
        grid.getChildAt(1).findViewById(R.id.categoryImageView).performClick();
        finishTasks();
        return activity.findViewById(R.id.listLayout);
    }

    protected View row(int position) {
        RecyclerView list = activity.findViewById(R.id.listLayout);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be reached.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** These resources, with one string set to the given value. */
    protected static Resources withString(Resources base, int id, String value) {
        // Only getString(int) is overridden, so other string lookups still return the base values.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
    }

    /** Waits for the AsyncTasks to end and runs what they hand to the main thread. */
    protected void finishTasks() throws InterruptedException {
        // At most 1000 rounds of at least 30 ms each before the wait fails.
        for (int i = 0; i < 1000; i++) {
            // Read before the main looper runs, so a round judged idle still runs everything the
            // finished tasks posted.
            boolean idle = running.get() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (idle) {
                // lets the 500 ms slides end
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
            // Gives the pool threads time to make progress before the next check.
            Thread.sleep(10);
        }
        fail("AsyncTasks still running");
    }
}
