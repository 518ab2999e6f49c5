/*
 * Checks how MainActivity shows ads from the CMS library: banners in the adView, native ads mixed
 * into the ringtone list every native_ad_step rows, and the exit interstitial that closes the app.
 * Tests set the library's static fields (CMSMain.banner, nativeAds, showsInterstitials) and then
 * call the activity's ad callbacks directly. StepActivity lets a test choose native_ad_step before
 * an activity is built. The step tests swap in a catalogue of ten ringtones so that row counts and
 * ad positions can be worked out by hand.
 */
package com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.myapplication.helpers.Category;
import com.myapplication.helpers.Ringtone;
import com.myapplication.helpers.Ringtones;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTest {

    /** MainActivity with native_ad_step set to STEP as it was when the activity first read it. */
    public static class StepActivity extends MainActivity {
        /**
         * Read only on an activity's first getResources call, so a test must set it before
         * building the activity.
         */
        static String STEP;
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapped resources are built once per activity and cached, so a later change to
            // STEP reaches only activities built after it.
            if (resources == null) {
                resources = withString(super.getResources(), R.string.native_ad_step, STEP);
            }
            return resources;
        }
    }

    @Test
    public void bannerGoesIntoAdViewReplacingTheLastOneAndNullLeavesIt() throws Exception {
        start();
        RelativeLayout adView = activity.findViewById(R.id.adView);
        RelativeLayout first = new RelativeLayout(activity);
        RelativeLayout second = new RelativeLayout(activity);

        CMSMain.banner = first;
        activity.bannerAvaiableForActionID("banner");
        CMSMain.banner = second;
        activity.bannerAvaiableForActionID("banner");
        // Two banners in turn leave one child: the earlier banner is taken out, not stacked under
        // the new one.
        assertEquals(1, adView.getChildCount());
        assertSame(second, adView.getChildAt(0));

        // A null banner leaves the last banner in place rather than emptying the view.
        CMSMain.banner = null;
        activity.bannerAvaiableForActionID("banner");
        assertSame(second, adView.getChildAt(0));
    }

    @Test
    public void nativeAdsAreMixedIntoTheOpenListEveryStepRows() throws Exception {
        // Funny holds three ringtones: Boing, Quack and Whistle.
        RecyclerView list = openFunny();
        // an empty ad list: the ad row is made and stays hidden
        activity.nativeAvaiableForActionID("native");
        finishTasks();
        assertEquals(View.GONE, row(2).findViewById(R.id.rootlayout).getVisibility());

        // The test checks this title and button text in the ad row below.
        CMSMain.nativeAds.add(new CMSAd("Game", "Install", null));
        activity.nativeAvaiableForActionID("native");
        finishTasks();

        // native_ad_step is 3: Boing, Quack, the ad, Whistle, then one hidden row
        assertEquals(5, list.getAdapter().getItemCount());
        // null marks the ad's position, which is 2 because position 2 is the first at step 3.
        String[] names = {"Boing", "Quack", null, "Whistle"};
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                assertEquals("Game", ((TextView) row(i).findViewById(R.id.adTitle)).getText().toString());
                assertEquals("Install", ((Button) row(i).findViewById(R.id.buttonAd)).getText().toString());
            } else {
                assertEquals(names[i], ((TextView) row(i).findViewById(R.id.textName)).getText().toString());
            }
        }
        // The fifth row has no ringtone or ad left to show, so its layout stays hidden.
        assertEquals(View.GONE, row(4).findViewById(R.id.rootlayout).getVisibility());
    }

    @Test
    public void closingTheExitInterstitialClosesTheAppOnlyAfterBack() throws Exception {
        start();
        CMSMain.showsInterstitials = true;

        // Before any back press, closing the app-exit ad does not finish the activity.
        activity.fullScreenADclosedForActionID(activity.getString(R.string.cms_app_exit));
        assertFalse(activity.isFinishing());
        // With interstitials on, back does not finish at once.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.fullScreenADclosedForActionID(activity.getString(R.string.cms_back_button));
        assertFalse(activity.isFinishing());
        // Only this close, after back was pressed, finishes the activity.
        activity.fullScreenADclosedForActionID(activity.getString(R.string.cms_app_exit));
        assertTrue(activity.isFinishing());
    }

    /** Replaces the catalogue with one category of ten ringtones, Sound0 to Sound9, and selects it. */
    private static void tenRingtones() {
        Category category = new Category("Ten", "Ten");
        for (int i = 0; i < 10; i++) {
            // The Ten category is not served; these tests only count and bind rows and never
            // download.
            category.mRingtones.add(new Ringtone("http://127.0.0.1:8089/sounds/Ten/Sound" + i + ".mp3", "Sound" + i));
        }
        Ringtones.getInstance().categories.clear();
        Ringtones.getInstance().categories.add(category);
        // Points the list at the only category, the one just added.
        MainActivity.SELECTED_CATEGORY_POSITION = 0;
    }

    @Test
    public void rowCountFollowsTheStep() {
        tenRingtones();
        // Step and expected row count, as strings since the step is a string resource. With step
        // 4, ads fall at positions 3, 7 and 11, so 13 rows hold ten ringtones and three ads; step
        // 2 gives 20 rows, one ad after each ringtone.
        String[][] stepsAndCounts = {{"2", "20"}, {"3", "16"}, {"4", "13"}};
        for (String[] stepAndCount : stepsAndCounts) {
            StepActivity.STEP = stepAndCount[0];
            // Built without setup, so no catalogue load runs and the ten-ringtone catalogue is the
            // one counted.
            StepActivity activity = Robolectric.buildActivity(StepActivity.class).get();
            // The step is the failure message, so a failing case names itself.
            assertEquals(stepAndCount[0], Integer.parseInt(stepAndCount[1]), activity.calculateNumberOfElementsInList());
        }
    }

    @Test
    public void adRowsFallEveryStepAndTheOtherRowsShowEveryRingtoneInOrder() throws Exception {
        StepActivity.STEP = "4";
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        finishTasks();
        // Comes after the start's catalogue load, which would otherwise replace these ten
        // ringtones.
        tenRingtones();
        CMSAd ad = new CMSAd("Game", "Install", null);
        ad.includeView = new View(activity);
        activity.mynativeAds.add(ad);
        // Rebuilds the list with the ten ringtones and the one ad just added.
        activity.setListView();

        RecyclerView list = activity.findViewById(R.id.listLayout);
        // The raw cast lets the test create and bind holders itself at every position, whatever is
        // laid out on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) activity.listAdapter;
        assertEquals(13, adapter.getItemCount());
        int ringtone = 0;
        RecyclerView.ViewHolder adHolder = null;
        for (int position = 0; position < 13; position++) {
            int type = adapter.getItemViewType(position);
            // View type 1 is an ad row: positions 3, 7 and 11 at step 4; every other position is a
            // ringtone row.
            assertEquals("position " + position, position % 4 == 3 ? 1 : 0, type);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, type);
            adapter.onBindViewHolder(holder, position);
            if (type == 0) {
                assertEquals("Sound" + ringtone++, ((TextView) holder.itemView.findViewById(R.id.textName)).getText().toString());
            } else {
                adHolder = holder;
            }
        }
        // Ten ringtone rows, Sound0 to Sound9 in order, with none skipped or shown twice.
        assertEquals(10, ringtone);

        // the ad's own view sits once, in the row bound last, however often rows are bound
        adapter.onBindViewHolder(adHolder, 11);
        ViewGroup included = adHolder.itemView.findViewById(R.id.chViewId);
        assertEquals(1, included.getChildCount());
        // The ad's view is attached to the container of the row bound last.
        assertSame(included, ad.includeView.getParent());
    }
}
