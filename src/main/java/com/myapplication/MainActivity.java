/*
 * Starts the ad library, sets up image caching, then loads ringtone categories in the background.
 * Depending on how many categories arrive, it shows a two-column category grid or goes straight to
 * a ringtone list. Picking a category fills the list, and animate slides the grid and the list
 * container sideways. Back navigation, the back button and pause all call requestStopMusic first,
 * so playback stops before the view changes, while CMSMain callbacks add banners, native ads and
 * interstitials. onActivityResult finishes the contact-picker flow by registering the chosen sound
 * in the media store and setting it as that contact's custom ringtone.
 */
package com.myapplication;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.myapplication.adapters.GridAdapter;
import com.myapplication.adapters.ListAdapter;
import com.myapplication.helpers.GetCategoriesTask;
import com.myapplication.helpers.Ringtones;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends CMSActivity {
    /**
     * Index into the Ringtones categories for the list being shown. It is -1 until a grid tap sets
     * it, or the one-category path sets it to 0. Being static, it can be read without an activity
     * instance.
     */
    public static int SELECTED_CATEGORY_POSITION = -1;
    /**
     * True only when the category string resource is empty. Only then does back from the list
     * slide back to the grid; otherwise the back button is hidden and back goes to exit handling.
     */
    public static boolean allCategories = false;
    /**
     * Cleared on pause, on stop and on every slide. The start interstitial is shown only while
     * this is still true, and nothing in this class sets it back to true.
     */
    public static boolean IS_IN_MAIN = true;
    /**
     * Row count for the list. It equals the ringtone count without native ads; otherwise it comes
     * from calculateNumberOfElementsInList.
     */
    public int numberOfElementsInList;
    public View nativeAd;
    /**
     * True while the ringtone list is on screen. It steers back handling and the row refresh in
     * onResume.
     */
    public boolean isListDisplayed = false;
    public boolean firstInit = true;
    public boolean havenative = false;
    RecyclerView listLayout;
    ArrayList<ObjectAnimator> animators = new ArrayList<>();
    RelativeLayout adView;
    Bitmap bmpForBackground;
    ImageView back;
    /**
     * Set once back has requested the exit interstitial, so a later back press or the closing of
     * that ad finishes the activity.
     */
    boolean cmsShouldExit = false;
    int color;
    RecyclerView gridLayout;
    GridLayoutManager gridLayoutManager;
    RelativeLayout header;
    ListAdapter listAdapter;
    /**
     * Native ads from the latest cms_native delivery. Each delivery replaces the whole list.
     */
    public ArrayList<CMSAd> mynativeAds = new ArrayList<>();
    RelativeLayout secondScreenContainer;
    GetCategoriesTask.OnTaskCompletedListener taskListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // startCMS gets true only when the CMSfromServer resource equals YES in any letter case.
        // The CMS is started before super.onCreate runs.
        if (getString(R.string.CMSfromServer).equalsIgnoreCase("YES")) {
            CMSMain.startCMS(true);
        } else {
            CMSMain.startCMS(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Image loader setup comes before init, so the shared ImageLoader instance is configured
        // before the grid and list are built.
        initImageLoader();
        init();
    }

    public void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Priority 3 is below normal thread priority, so image loading threads compete less with
        // the UI thread.
        config.threadPriority(3);
        // Keeps only one decoded size of each image in the memory cache instead of one per
        // requested size.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image key, giving fixed-length names.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // a 50 MB disk cache
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO loads the most recently requested images first, which favours rows that have just
        // scrolled into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }


    public void init() {
        nativeAd = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_ad, null);
        allCategories = getString(R.string.category).equals("");
        this.back = (ImageView) findViewById(R.id.back);

        // Drawables are looked up by name at run time; getIdentifier returns 0 when no drawable
        // has that name.
        int identif = getResources().getIdentifier("back_btn", "drawable", getPackageName());
        this.back.setImageResource(identif);

        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.requestStopMusic();
                MainActivity.this.animate(false);
            }
        });
        this.gridLayout = (RecyclerView) findViewById(R.id.gridLayout);
        this.listLayout = (RecyclerView) findViewById(R.id.listLayout);
        this.secondScreenContainer = (RelativeLayout) findViewById(R.id.secondScreenContainer);
        this.adView = (RelativeLayout) findViewById(R.id.adView);
        this.header = (RelativeLayout) findViewById(R.id.header);
        // Runs when GetCategoriesTask finishes. The branch depends only on how many categories
        // Ringtones holds; the success flag is not read.
        this.taskListener = new GetCategoriesTask.OnTaskCompletedListener() {
            public void onTaskCompleted(Boolean success) {
                // Two or more categories: build a two-column grid whose taps open the tapped
                // category's list.
                if (Ringtones.getInstance().categories.size() > 1) {
                    Log.e("Vreme 2", String.valueOf(System.currentTimeMillis()));
                    MainActivity.this.gridLayout.setAdapter(new GridAdapter(MainActivity.this, new GridAdapter.ItemClick() {
                        public void itemClick(int position) {

                            SELECTED_CATEGORY_POSITION = position;
                            // The header drawable is the category name in lower case plus _header;
                            // for example, a category named Funny uses funny_header.
                            int identif = getResources().getIdentifier(Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).nameCategory.toLowerCase() + "_header", "drawable", getPackageName());
                            header.setBackgroundResource(identif);

                            // The list must be filled before animate slides it into view.
                            setListView();
                            animate(true);
                        }
                    }));
                    MainActivity.this.gridLayoutManager = new GridLayoutManager(MainActivity.this.getApplicationContext(), 2);
                    MainActivity.this.gridLayout.setLayoutManager(MainActivity.this.gridLayoutManager);
                    MainActivity.this.gridLayout.setHasFixedSize(true);
                    // The list stays hidden until a category is picked and animate makes it
                    // visible.
                    MainActivity.this.listLayout.setVisibility(View.INVISIBLE);

                } else if (Ringtones.getInstance().categories.size() == 1) {
                    gridLayout.setVisibility(View.INVISIBLE);
                    listLayout.setVisibility(View.VISIBLE);

                    SELECTED_CATEGORY_POSITION = 0;
                    secondScreenContainer.setVisibility(View.VISIBLE);
                    int identif = getResources().getIdentifier("header", "drawable", getPackageName());
                    header.setBackgroundResource(identif);
                    setListView();

                    isListDisplayed = true;

                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                    builder.setMessage(getString(R.string.no_network))
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();

                                }
                            }).show();
                }
                Log.e("Vreme kraj", String.valueOf(System.currentTimeMillis()));
            }
        };
        Log.e("Vreme 1", String.valueOf(System.currentTimeMillis()));
        // From Honeycomb on, the task runs on the parallel thread pool instead of the default
        // serial executor, so it does not queue behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            (new GetCategoriesTask(getApplicationContext(), this.taskListener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Context[]) null);
        } else {
            (new GetCategoriesTask(getApplicationContext(), this.taskListener)).execute((Void) null);
        }
        // With a single configured category there is no grid to return to, so the back button is
        // removed from the layout.
        if (!allCategories) {
            this.back.setVisibility(View.GONE);
        }
    }

    /**
     * Stops preview playback and resets the list's play state, and does nothing before any list
     * has been built. It runs before every navigation away from the list and on pause.
     */
    public void requestStopMusic() {
        if (this.listAdapter != null) {
            if (this.listAdapter.mp3Player != null) {
                this.listAdapter.nameOfClickedSound = "";
                // MediaPlayer.isPlaying and stop throw IllegalStateException in some player
                // states. The exception is caught so the icon reset below still runs.
                try {
                    if (this.listAdapter.mp3Player.isPlaying()) {
                        this.listAdapter.mp3Player.stop();


                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The previous and the current play buttons are each reset to play_btn, and the
                // progress bar in each one's parent row is hidden.
                if (this.listAdapter.lastViewClicked != null) {

                    int identif = getResources().getIdentifier("play_btn", "drawable", getPackageName());
                    ((ImageView) this.listAdapter.lastViewClicked).setImageResource(identif);
                    ((ViewGroup) this.listAdapter.lastViewClicked.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
                if (this.listAdapter.currentViewClicked != null) {
                    int identif = getResources().getIdentifier("play_btn", "drawable", getPackageName());
                    ((ImageView) this.listAdapter.currentViewClicked).setImageResource(identif);
                    ((ViewGroup) this.listAdapter.currentViewClicked.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }
            // The download task is cancelled with interruption, even when no player was created
            // yet.
            if (this.listAdapter.downloadMusicTask != null) {
                this.listAdapter.downloadMusicTask.cancel(true);
            }
        }
    }

    public void onResume() {
        // Returning to an open list clears the clicked sound name and redraws every row.
        if (this.isListDisplayed) {
            this.listAdapter.nameOfClickedSound = "";
            this.listAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    public void onStop() {
        // Both onStop and onPause clear IS_IN_MAIN, so a start interstitial that arrives later is
        // not shown.
        IS_IN_MAIN = false;
        super.onStop();
    }

    public void onPause() {
        // Playback is stopped when the activity leaves the foreground.
        requestStopMusic();
        IS_IN_MAIN = false;
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only records that the first focus change has happened.
        if (this.firstInit) {

            this.firstInit = false;
        }
    }

    /**
     * Total list rows for the selected category when native ads are used, driven by the
     * native_ad_step resource. Step 2 doubles the ringtone count, so 10 ringtones give 20 rows.
     * Step 3 gives count times 5 divided by 3 with integer division, so 10 ringtones give 50/3 =
     * 16.
     */
    public int calculateNumberOfElementsInList() {
        int rows;
        if (Integer.valueOf(getString(R.string.native_ad_step)) == 2) {
            rows = Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).mRingtones.size() * 2;
        } else if (Integer.valueOf(getString(R.string.native_ad_step)) == 3) {
            rows = (Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).mRingtones.size() * 5) / 3;
        } else {
            // Any other step: start at 1, then add one row for each ringtone after the first, plus
            // one extra at every index divisible by the step, then add a final row. With step 4
            // and 10 ringtones, i runs 1 to 9 for 9 rows, plus extras at i = 4 and 8, giving 1 + 9
            // + 2 + 1 = 13.
            rows = 1;
            for (int i = 1; i < Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).mRingtones.size(); i++) {
                if (i % Integer.valueOf(getString(R.string.native_ad_step)) == 0) {
                    rows++;
                }
                rows++;
            }
            rows++;
        }
        return rows;
    }

    /**
     * Builds the list for SELECTED_CATEGORY_POSITION. It sizes the container like the grid, sets
     * the row count, creates a fresh ListAdapter, colours the background from the header image,
     * and attaches the adapter and a vertical layout manager.
     */
    public void setListView() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.gridLayout.getLayoutParams().width, this.gridLayout.getLayoutParams().height);
        // The list container sits under the ad banner.
        params.addRule(RelativeLayout.BELOW, R.id.adView);
        // With no native ads, or with step 0, there is one row per ringtone; otherwise the
        // extended count is used.
        if (this.mynativeAds.size() == 0 || Integer.valueOf(getString(R.string.native_ad_step)) == 0) {
            this.numberOfElementsInList = Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).mRingtones.size();
        } else {
            this.numberOfElementsInList = calculateNumberOfElementsInList();
        }
        this.listAdapter = new ListAdapter(this);

        int identif;
        // Uses the same header naming as the grid tap: the category's header when there are
        // several categories, the generic header otherwise.
        if (Ringtones.getInstance().categories.size() > 1) {
            identif = getResources().getIdentifier(Ringtones.getInstance().categories.get(SELECTED_CATEGORY_POSITION).nameCategory.toLowerCase() + "_header", "drawable", getPackageName());
        } else {
            identif = getResources().getIdentifier("header", "drawable", getPackageName());
        }
        // When no drawable is found, color keeps its previous value, which is 0 before any header
        // has loaded.
        if (identif > 0) {

            this.bmpForBackground = BitmapFactory.decodeResource(getResources(), identif);
            // The bottom-left pixel of the header becomes the list background, matching the
            // header's lower edge. For a 200-pixel-tall header that is pixel (0, 199).
            this.color = this.bmpForBackground.getPixel(0, this.bmpForBackground.getHeight() - 1);
        }


        this.listLayout.setBackgroundColor(this.color);
        this.listLayout.setAdapter(this.listAdapter);
        this.listLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Fixed size tells RecyclerView that adapter changes do not alter the view's own size.
        this.listLayout.setHasFixedSize(true);


        // Applying the params here places the container below adView at the grid's width and
        // height.
        this.secondScreenContainer.setLayoutParams(params);
        this.secondScreenContainer.requestLayout();
    }

    /**
     * toleft true opens the list; false returns to the grid. A zero-length animation first puts
     * the container at its start point, then both views slide together for 500 ms. With a
     * 1080-pixel-wide grid, opening jumps the container to x=1080, then slides the grid to -1080
     * while the container moves to 0. Closing sets the container at 0, then slides it to 1080
     * while the grid returns to 0.
     */
    public void animate(boolean toleft) {
        IS_IN_MAIN = false;
        this.isListDisplayed = toleft;
        // The shared list is cleared first so only this call's two animators play together.
        this.animators.clear();
        ObjectAnimator introSlide = ObjectAnimator.ofFloat(this.secondScreenContainer, "X", toleft ? this.gridLayout.getWidth() : 0.0f);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(introSlide);
        animationSet.setDuration(0);
        animationSet.start();
        this.secondScreenContainer.setVisibility(View.VISIBLE);
        this.listLayout.setVisibility(View.VISIBLE);
        ObjectAnimator slide = ObjectAnimator.ofFloat(this.gridLayout, "X", toleft ? -this.gridLayout.getWidth() : 0.0f);
        this.animators.add(slide);
        ObjectAnimator slide2 = ObjectAnimator.ofFloat(this.secondScreenContainer, "X", toleft ? 0.0f : this.gridLayout.getWidth());
        this.animators.add(slide2);
        ObjectAnimator[] objectAnimators = this.animators.toArray(new ObjectAnimator[this.animators.size()]);
        AnimatorSet animationSetTogether = new AnimatorSet();
        animationSetTogether.playTogether(objectAnimators);
        animationSetTogether.setDuration(500);


        animationSetTogether.start();
        // Returning to the grid schedules the back-button interstitial 600 ms later, just after
        // the 500 ms slide has ended.
        if (!toleft) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CMSMain.showInterstitialForActionID(MainActivity.this, MainActivity.this.getString(R.string.cms_back_button));
                }
            }, 600);
        }
    }

    /**
     * Back from an open list with allCategories slides back to the grid. Otherwise it stops
     * playback if the list is open and defers to CMSMain. When that call returns true, the press
     * is ignored unless an exit was already started. When it returns false, the exit interstitial
     * is requested, and the activity finishes at once only if none could be shown; otherwise it
     * finishes when that ad closes.
     */
    public void onBackPressed() {
        if (!this.isListDisplayed || !allCategories) {
            if (this.isListDisplayed) {
                requestStopMusic();
            }



            if (CMSMain.onBackPressed()) {
                if (!this.cmsShouldExit) {
                    return;
                }
                finish();
            } else {
                this.cmsShouldExit = true;

                if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_exit))) {
                    finish();
                }
            }
            IS_IN_MAIN = false;
        } else {
            requestStopMusic();
            animate(false);
        }
    }

    /**
     * Finishes only for the exit action and only after back has started the exit, so other
     * interstitials closing leave the activity open.
     */
    public void fullScreenADclosedForActionID(String actionID) {
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_exit)) && this.cmsShouldExit) {
            finish();
        }
    }

    /**
     * The passed actionID is not used; the cms_stickeez resource selects the ad. Any exception
     * from showing it is caught and logged.
     */
    public void stickeeAvaiableForActionID(String actionID) {
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.cms_stickeez));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored native ads with the new batch and recomputes the row count. If a list
     * exists, it rebuilds the adapter's holders and redraws. Any exception during the recount or
     * rebuild is logged, and the list stays as it was.
     */
    public void nativeAvaiableForActionID(String actionID) {
        ArrayList<CMSAd> nativeAds = CMSMain.getNativeAdsForActionID(this, getString(R.string.cms_native));
        this.mynativeAds.clear();
        this.mynativeAds.addAll(nativeAds);
        try {
            this.numberOfElementsInList = calculateNumberOfElementsInList();
            if (this.listAdapter != null) {
                this.listAdapter.populateHolders();
                this.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the sounds folder under external storage, creating it when missing, for example
     * <storage>/Android/data/<package>/.sounds. onActivityResult reads sound files from it by
     * name.
     */
    public static String getCacheFolderPath(Context context) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/" + context.getPackageName() + File.separator + ".sounds");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the contact picker: assign the chosen sound to the picked contact
            case ListAdapter.CONTACT_CHOOSER_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        String soundName = ListAdapter.RINGTONE_NAME;
                        // The last path segment of the picked contact uri is taken as its id and
                        // is written as RAW_CONTACT_ID below.
                        String contactId = contactData.getLastPathSegment();
                        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                        String sortOrder = "display_name COLLATE LOCALIZED ASC";
                        Cursor contactCursor = getContentResolver().query(contactData, projection, null, null, sortOrder);
                        contactCursor.moveToFirst();
                        // The sound file is expected as RINGTONE_NAME plus .mp3 in the cache
                        // folder; its length fills SIZE.
                        File soundFile = new File(getCacheFolderPath(getApplicationContext()), soundName + ".mp3");
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, soundName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        // The single media entry is flagged as usable for ringtones, notifications
                        // and alarms.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                        ContentResolver contentResolver = getContentResolver();
                        int updatedExternal;
                        int updatedInternal;
                        // Updating by TITLE both checks whether the sound is already registered
                        // and refreshes its values. An exception counts as not registered and
                        // leads to the insert branch.
                        try {
                            updatedExternal = contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                                    "TITLE=?", new String[]{soundName});
                            updatedInternal = contentResolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values,
                                    "TITLE=?", new String[]{soundName});
                        } catch (Exception e) {
                            updatedExternal = 0;
                            updatedInternal = 0;
                        }
                        if (updatedExternal > 0 || updatedInternal > 0) {
                            // the sound is already in the media store, look up its uri by title
                            Uri partialUri = null;
                            Uri finalSuccessfulUri = null;
                            new RingtoneManager(getApplicationContext());
                            Cursor cursor = null;
                            // The store whose update touched exactly one row is searched, with
                            // external checked first. partialUri is the base to which the matching
                            // row id is appended.
                            if (updatedExternal == 1) {
                                cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                                partialUri = Uri.parse("content://media/external/audio/media");
                            } else if (updatedInternal == 1) {
                                cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
                                partialUri = Uri.parse("content://media/internal/audio/media");
                            }
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                if (soundName.compareToIgnoreCase(cursor.getString(cursor.getColumnIndex("TITLE"))) == 0) {
                                    int ringtoneId = cursor.getInt(cursor.getColumnIndex("_id"));
                                    finalSuccessfulUri = Uri.withAppendedPath(partialUri, "" + ringtoneId);
                                    break;
                                }
                                cursor.moveToNext();
                            }
                            cursor.close();
                            // Without a matching row, no contact is changed and the error toast
                            // shows.
                            if (finalSuccessfulUri != null) {
                                int updatedContacts = 0;
                                String contactName = "";
                                try {
                                    // The contact's row id and name come from the picker cursor's
                                    // first row. Any exception leaves updatedContacts at 0, which
                                    // leads to the error toast.
                                    String contactRowId = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                                    contactName = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);
                                    ContentValues contactValues = new ContentValues();
                                    contactValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                                    contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, finalSuccessfulUri.toString());
                                    updatedContacts = getContentResolver().update(contactUri, contactValues, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (updatedContacts > 0) {
                                    Toast.makeText(this, getString(R.string.successfully_assign_to_1) + " " + soundName + " "
                                            + getString(R.string.successfully_assign_to_2) + " " + contactName, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // the sound is not in the media store yet, insert it
                            Uri newUri = contentResolver.insert(mediaUri, values);
                            // A freshly inserted entry's uri is written to the contact directly,
                            // with no title search needed.
                            String contactRowId = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            String contactName = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);
                            ContentValues contactValues = new ContentValues();
                            contactValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                            contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                            if (getContentResolver().update(contactUri, contactValues, null, null) > 0) {
                                Toast.makeText(this, getString(R.string.successfully_assign_to_1) + " " + soundName + " "
                                        + getString(R.string.successfully_assign_to_2) + " " + contactName, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                            }
                        }
                        contactCursor.close();
                    } catch (Exception e) {
                        Log.d("on onActivityResult: ", e.toString());
                        Toast.makeText(getApplicationContext(), getString(R.string.error_setting_ringtone_to_contact), Toast.LENGTH_SHORT).show();
                    }
                    // Shown after every OK picker result, whether or not the assignment worked.
                    CMSMain.showInterstitialForActionID(this, getString(R.string.cms_sound_set));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removing the old views first keeps a single banner in adView when this callback fires again.
     * If no banner is returned, the current one stays.
     */
    public void bannerAvaiableForActionID(String actionID) {
        ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));

        if (banner != null) {
            this.adView.removeAllViews();
            this.adView.addView(banner);
        }
    }

    /**
     * Shown only while IS_IN_MAIN is still true, which means before any pause, stop or slide.
     */
    public void startInterstitialAvaiableForActionID(String actionID) {
        if (IS_IN_MAIN) {
            CMSMain.showStartInterstitialForActionID(this, getString(R.string.cms_app_start));
        }
    }
}
