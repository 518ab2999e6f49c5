/*
 * Checks how the category catalogue is loaded and shown: one grid cell per served category, a
 * single category opening its list at once, and an offline start that either uses the catalogue
 * cached in shared preferences by an earlier load or, with no cache, shows a toast and a dialog
 * whose button closes the app. The last two tests call GetCategoriesTask.getAllCategories directly
 * on the test thread. They pass a context whose category name or catalogue URL string is replaced,
 * then check the boolean result and what the load leaves in Ringtones.
 */
package com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.myapplication.helpers.Category;
import com.myapplication.helpers.GetCategoriesTask;
import com.myapplication.helpers.Ringtones;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends AppTest {

    @Test
    public void startShowsOneGridCellPerCategory() throws Exception {
        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.gridLayout);
        // The adapter has two categories, and both cells are laid out.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());
        // The list stays invisible until a category is opened.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listLayout).getVisibility());
    }

    @Test
    public void startWithOneCategoryOpensItsListAtOnce() throws Exception {
        // Replaces the default two-category server with one that serves Funny alone.
        serve("Funny");
        MainActivity activity = start();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gridLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondScreenContainer).getVisibility());
        assertTrue(activity.isListDisplayed);
        RecyclerView list = activity.findViewById(R.id.listLayout);
        // With one category there is no grid step: Funny's three ringtones are listed at once.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineStartShowsTheCatalogueCachedByAnEarlierLoad() throws Exception {
        // The first, online start loads the catalogue and caches it for the offline start below.
        start();
        stopServer();
        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.gridLayout);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineStartWithNothingCachedSaysSoAndOkCloses() throws Exception {
        stopServer();
        MainActivity activity = start();

        // The toast text is a literal, while the dialog's message is the no_network resource.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
        // The dialog's only button is the neutral one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        finishTasks();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneCategoryLoadAsksForThatCategoryAloneAndFallsBackToCacheOnOtherAnswers() {
        // Static flag: when false, the load asks for the single category named by
        // R.string.category.
        MainActivity.allCategories = false;

        assertTrue(new GetCategoriesTask(with(R.string.category, "Funny"), null).getAllCategories());
        assertEquals(1, Ringtones.getInstance().categories.size());
        Category funny = Ringtones.getInstance().categories.get(0);
        assertEquals("Funny", funny.nameCategory);
        assertEquals(3, funny.mRingtones.size());
        assertEquals("Boing", funny.mRingtones.get(0).name);
        // Each ringtone path is built from the server address, the category and the sound's name.
        assertEquals("http://127.0.0.1:8089/sounds/Funny/Boing.mp3", funny.mRingtones.get(0).path);

        // the server answers 404 for an unknown category: the cached Funny is loaded instead
        assertTrue(new GetCategoriesTask(with(R.string.category, "Unknown"), null).getAllCategories());
        assertEquals("Funny", Ringtones.getInstance().categories.get(0).nameCategory);

        // The wrapper reaches the application's preferences, so this clears the cached catalogue
        // the next load would fall back to.
        with(R.string.category, "").getSharedPreferences(GetCategoriesTask.MyPREFERENCES, 0).edit().clear().commit();
        // No cache and a 404 answer: the load reports failure and leaves no categories.
        assertFalse(new GetCategoriesTask(with(R.string.category, "Unknown"), null).getAllCategories());
        assertEquals(0, Ringtones.getInstance().categories.size());
    }

    @Test
    public void aLoadThatFailsKeepsTheCachedCatalogueAndOnlyAGoodOneCountsAsLoaded() {
        MainActivity.allCategories = true;
        Context app = RuntimeEnvironment.getApplication();
        // A good load of all categories fills the cache with Classic and Funny.
        assertTrue(new GetCategoriesTask(app, null).getAllCategories());

        // a 200 answer that is no catalogue: the cached one is loaded and kept
        Context wrongUrl = with(R.string.url_all_categories, "http://127.0.0.1:8089/sounds/Funny/Boing.mp3");
        assertTrue(new GetCategoriesTask(wrongUrl, null).getAllCategories());
        // Both cached categories, not the broken answer, end up in Ringtones.
        assertEquals(2, Ringtones.getInstance().categories.size());

        // a cancelled load leaves the cache as it was
        new GetCategoriesTask(app, null).cancel(true);
        // Runs whatever the cancel posted to the main thread before the next load.
        shadowOf(Looper.getMainLooper()).idle();
        stopServer();
        // With the server stopped, the cache written by the first load still loads.
        assertTrue(new GetCategoriesTask(app, null).getAllCategories());
        assertEquals(2, Ringtones.getInstance().categories.size());

        // offline with a cache that is no catalogue: nothing is loaded
        app.getSharedPreferences(GetCategoriesTask.MyPREFERENCES, 0).edit()
                .putString(GetCategoriesTask.AllCategoriesValue, "<categories").commit();
        // A cache that does not parse as a catalogue gives false.
        assertFalse(new GetCategoriesTask(app, null).getAllCategories());
    }

    /** The application, with one string set to the given value. */
    private static Context with(int id, String value) {
        // Wraps the application, so preferences and everything else but the resources come from
        // it.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return withString(super.getResources(), id, value);
            }
        };
    }
}
