/*
 * Shows the ringtones of the selected category in a RecyclerView, with native ad rows mixed in at
 * a fixed step, and lets each row preview its sound or set it as ringtone, notification, alarm or
 * contact ringtone. A play or set tap looks for the sound as "<name>.mp3" in the cache folder. If
 * the file is missing, it starts a DownloadMusicTask whose callback then plays the sound or opens
 * the "set as" dialog. Playback runs through the one shared mp3Player. The click listeners,
 * onBindViewHolder and playSound all share soundName and nameOfClickedSound. onBindViewHolder uses
 * nameOfClickedSound to redraw the loading or playing state on recycled rows. populateHolders, run
 * by the constructor, must again match MainActivity.numberOfElementsInList whenever that count
 * changes, because getItemCount and getItemViewType read both.
 */
package com.myapplication.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.myapplication.MainActivity;
import com.myapplication.R;
import com.myapplication.helpers.DownloadMusicTask;
import com.myapplication.helpers.Ringtone;
import com.myapplication.helpers.Ringtones;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.UniversalHolder> {

    /**
     * Request code passed to startActivityForResult by setContactRingtone, so the hosting
     * activity's result callback can recognise the contact pick.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
    /**
     * Static, so the name of the sound chosen for a contact is still readable when the picker
     * result arrives after setContactRingtone has returned.
     */
    public static String RINGTONE_NAME;
    /**
     * One player for the whole adapter: playSound stops and releases any previous instance before
     * creating the next one, so only one preview plays from here at a time.
     */
    public MediaPlayer mp3Player;
    /**
     * Play button passed to the previous playSound call; its icon is reset to the idle drawable
     * when a different row starts while a sound is still playing.
     */
    public View lastViewClicked;
    /**
     * Set to the tapped play button and cleared to null when playback is stopped by a new tap,
     * finishes, or is skipped.
     */
    public View currentViewClicked;
    /**
     * Name of the sound whose row should show the loading or playing state; the empty string means
     * no row. onBindViewHolder compares each row's name against it.
     */
    public String nameOfClickedSound = "";
    public DownloadMusicTask downloadMusicTask;
    Activity context;
    LayoutInflater layoutInflater;
    /**
     * Display density, doubled on screens over 9 inches and multiplied by 1.5 from 6 inches;
     * NativeAdHolder uses it to size the ad container.
     */
    float scale;
    int counter = 0;
    /**
     * One entry per list position: 0 for a ringtone row, 1 for a native ad row. It is filled by
     * populateHolders and read by getItemViewType.
     */
    ArrayList<Integer> holders = new ArrayList<Integer>();
    /**
     * soundFile, soundName and pathToSound are overwritten by every play or set tap.
     * showDialogForSetRingtones and setRingtoneFromExternalStorage read them later, so the latest
     * tap decides which file is checked and set.
     */
    File soundFile;
    String soundName;
    String pathToSound;
    /**
     * Round-robin index into MainActivity.mynativeAds, shared by the NativeAdHolder constructor
     * and onBindViewHolder so consecutive ad rows take consecutive ads.
     */
    int nativeCounter = 0;
    /**
     * LISTENER FOR SET RINGTONE BUTTONS
     */
    View.OnClickListener setRingtoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // While the "set as" dialog is flagged as open, further set taps are ignored, so only
            // one dialog can be on screen.
            if (!alertDisplayShowed) {
                String name = ((Ringtone) v.getTag()).name;
                String path = ((Ringtone) v.getTag()).path;
                soundName = name;
                pathToSound = path;

                // Cache naming used everywhere in this adapter: cache folder + "/" + sound name +
                // ".mp3".
                soundFile = new File(getCacheFolderPath(context) + "/" + soundName + ".mp3");
                if (!soundFile.exists()) {
                    // executeOnExecutor exists only from API 11, so the download is started only
                    // on Honeycomb and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        // sound is not loaded into application yet, just download it
                        downloadMusicTask = new DownloadMusicTask(context, soundName, pathToSound,
                                v, new DownloadMusicTask.OnTaskCompletedListener() {

                            @Override
                            public void onTaskCompleted(Boolean completed, final View v, String name) {

                                // The dialog is requested even when the download failed;
                                // showDialogForSetRingtones checks the file again and shows the
                                // no-network toast if it is missing. A play tap meanwhile may have
                                // changed soundName, so the downloaded sound is named again.
                                soundName = name;
                                showDialogForSetRingtones();
                            }
                        });
                        // The thread pool executor lets this download run alongside other
                        // AsyncTasks instead of waiting behind them in the serial queue.
                        downloadMusicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                } else {
                    // The file is already cached, so the dialog opens at once without a network
                    // request.
                    showDialogForSetRingtones();
                }
            }
        }
    };
    /**
     * LISTENER FOR PLAY RINGTONE BUTTONS
     */
    View.OnClickListener playRingtoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            currentViewClicked = v;

            // The row's Ringtone object was attached as the view tag in onBindViewHolder; its name
            // and path drive both the cache lookup and the download.
            Ringtone r = (Ringtone) v.getTag();
            soundName = r.name;
            // True when an earlier tap had already recorded a sound name, i.e. the user moved to
            // another sound. The completion listener in playSound then leaves nameOfClickedSound
            // as is and skips the refresh.
            bruteChange = !nameOfClickedSound.equals("");
            nameOfClickedSound = soundName;
            pathToSound = r.path;
            // The play button is hidden during loading. playSound shows it again, and while a
            // download runs the progress bar takes its place.
            v.setVisibility(View.INVISIBLE);

            soundFile = new File(getCacheFolderPath(context) + "/" + soundName + ".mp3");

            if (soundFile.exists()) {
                // sound is already cached, play it
                playSound(v, soundName);
            } else {
                ((ViewGroup) v.getParent()).findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    //just download sound from url
                    downloadMusicTask = new DownloadMusicTask(context, soundName, pathToSound, v,
                            new DownloadMusicTask.OnTaskCompletedListener() {

                                @Override
                                public void onTaskCompleted(Boolean completed, final View v, String name) {

                                    // On success the sound is played under the name reported by
                                    // the task rather than the soundName field, which a later tap
                                    // may have changed meanwhile.
                                    if (completed) {
                                        playSound(v, name);
                                    } else {
                                        // On failure the row goes back to its idle look: toast,
                                        // progress bar hidden, play icon restored and the button
                                        // shown again.
                                        Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_LONG).show();
                                        ((ViewGroup) v.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
                                        int resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());
                                        ((ImageView) v).setImageResource(resID);
                                        v.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    downloadMusicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

                }
            }
        }
    };

    /**
     * ALERT DIALOG VALUES FOR 'SET RINGTONE AS'
     */
    String[] setRingtoneAsValues = new String[]{"Ringtone", "Notification", "Alarm", "Contact"};
    Ringtone mTempRingtone;
    /**
     * TEST VARS
     */
    boolean bruteChange = false;
    int ringtoneCounter = 0;
    boolean alertDisplayShowed = false;

    public ListAdapter(Activity context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double wi = (double) metrics.widthPixels / (double) metrics.densityDpi;
        double hi = (double) metrics.heightPixels / (double) metrics.densityDpi;
        double screenDiagonal = Math.sqrt((wi * wi) + (hi * hi));

        scale = context.getResources().getDisplayMetrics().density;
        if (screenDiagonal > 9.0) {
            scale = scale * 2;
        } else if (screenDiagonal >= 6.0) {
            scale = (float) (scale * 1.5);
        }

        populateHolders();
    }

    public void populateHolders() {

        holders.clear();

        int numOfElements = ((MainActivity) context).numberOfElementsInList;

        // The list length from MainActivity differs from the category's ringtone count only when
        // ad slots were counted in, so that difference switches ad rows on.
        hasNative = Ringtones.getInstance().categories.get(MainActivity.SELECTED_CATEGORY_POSITION).mRingtones.size()
                != numOfElements;


        // Position 0 is always a ringtone row. Because the loop starts at i = 2, holders index k
        // is decided by i = k + 1, and an ad falls where (k + 1) % step == 0. With step 5 and 12
        // elements, indices 4 and 9 are ads.
        holders.add(0);
        for (int i = 2; i < numOfElements; i++) {
            if (i % Integer.valueOf(context.getString(R.string.native_ad_step)) == 0 && hasNative && Integer.valueOf(context.getString(R.string.native_ad_step)) != 0) {
                holders.add(1);
            } else {
                holders.add(0);
            }
        }
        // The loop adds numOfElements - 1 entries after the first. This pads the list until its
        // size equals getItemCount, so getItemViewType never reads past the end.
        while (holders.size() < numOfElements) {
            holders.add(0);
        }


    }

    @Override
    public UniversalHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        UniversalHolder layout = null;

        // getItemViewType returns only 0 or 1, so rows are either list_item or native_ad layouts.
        // The default branch only produces an empty holder.
        switch (viewType) {
            case 0:
                RelativeLayout itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.list_item, parent, false);
                layout = new ItemHolder(itemLayout);
                break;
            case 1:
                RelativeLayout adLayout = (RelativeLayout) layoutInflater.inflate(R.layout.native_ad, parent, false);
                layout = new NativeAdHolder(adLayout);
                break;
            default:
                layout = new UniversalHolder(new RelativeLayout(context));
                break;
        }
        return layout;
    }

    @Override
    public void onBindViewHolder(final UniversalHolder holder, int pos) {

        // -1 means no category is selected, so the categories list cannot be indexed and the
        // holder is left as it was.
        if (MainActivity.SELECTED_CATEGORY_POSITION == -1) {
            return;
        }

        if (holder instanceof ItemHolder) {

            int ringtoneIndex = pos;

            //position is increased by native ads, we need to decrease it
            if (hasNative) {
                // Removes the ad slots that come before this position. With step 5, positions 0 to
                // 3 map to ringtones 0 to 3, and position 4 is an ad. Position 5 gives 5/5*4 + 5%5
                // = 4, and position 10 gives 2*4 + 0 = 8.
                ringtoneIndex = ringtoneIndex / Integer.valueOf(context.getString(R.string.native_ad_step)) * (Integer.valueOf(context.getString(R.string.native_ad_step)) - 1) + ringtoneIndex % Integer.valueOf(context.getString(R.string.native_ad_step));
            }

            // Positions past the last ringtone, possible when the list count includes slots with
            // no ringtone behind them, hide their row.
            if (ringtoneIndex >= Ringtones.getInstance().categories.get(MainActivity.SELECTED_CATEGORY_POSITION).mRingtones.size()) {
                ((ItemHolder) holder).rootLayout.setVisibility(View.GONE);
                return;
            }

            ((ItemHolder) holder).rootLayout.setVisibility(View.VISIBLE);
            // The same Ringtone is set as the tag of both buttons, which is how the two click
            // listeners learn which sound was tapped.
            mTempRingtone = Ringtones.getInstance().categories.get(MainActivity.SELECTED_CATEGORY_POSITION).mRingtones.get(ringtoneIndex);

            ((ItemHolder) holder).textName.setText(mTempRingtone.name);
            ((ItemHolder) holder).imageSetAsRingtone.setTag(mTempRingtone);
            ((ItemHolder) holder).imageSetAsRingtone.setOnClickListener(setRingtoneClickListener);

            // Holders are recycled, so the icon, visibility and progress bar are reset first;
            // otherwise a reused row would keep another sound's playing or loading look.
            int resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());

            ((ItemHolder) holder).imagePlayRingtone.setImageResource(resID);
            ((ItemHolder) holder).imagePlayRingtone.setVisibility(View.VISIBLE);
            ((ViewGroup) ((ItemHolder) holder).imagePlayRingtone.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);

            ((ItemHolder) holder).imagePlayRingtone.setTag(mTempRingtone);

            // Only the row matching nameOfClickedSound gets the active state back: the progress
            // bar while DownloadMusicTask.TASK_EXECUTE is true, otherwise the playing icon if the
            // player is running.
            if (mTempRingtone.name.equals(nameOfClickedSound)) {

                if (DownloadMusicTask.TASK_EXECUTE) {
                    ((ViewGroup) ((ItemHolder) holder).imagePlayRingtone.getParent()).findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    ((ItemHolder) holder).imagePlayRingtone.setVisibility(View.INVISIBLE);
                } else {
                    // mp3Player may not exist yet. It may also have been released by the completion
                    // listener; isPlaying then throws IllegalStateException, which only skips the
                    // playing icon.
                    try {
                        if (mp3Player != null && mp3Player.isPlaying()) {
                            resID = context.getResources().getIdentifier("play_btn_sel", "drawable", context.getPackageName());
                            //set icon to playing
                            ((ItemHolder) holder).imagePlayRingtone.setImageResource(resID);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            ((ItemHolder) holder).imagePlayRingtone.setOnClickListener(playRingtoneClickListener);

        } else {
            // Any holder that is not an ItemHolder here is a NativeAdHolder, since only view types
            // 0 and 1 are created. With no ads loaded, the row is hidden.
            if (((MainActivity) context).mynativeAds.size() == 0) { //ne postoji ni jedan nativ ad
                ((NativeAdHolder) holder).rootlayout.setVisibility(View.GONE);
            } else {
                //postoji nativ ad
                // A holder made while the ad list was empty takes its ad now.
                if (((NativeAdHolder) holder).cmsAd == null) {
                    ((NativeAdHolder) holder).cmsAd = ((MainActivity) context).mynativeAds.get(nativeCounter++ % ((MainActivity) context).mynativeAds.size());
                }
                try {
                    // A failure while loading the icon is only logged. The row then keeps its
                    // previous visibility, but the title, button and interaction are still filled
                    // in below.
                    ImageLoader.getInstance().displayImage(((NativeAdHolder) holder).cmsAd.getPictureLink("icon"), ((NativeAdHolder) holder).iconI);
                    ((NativeAdHolder) holder).rootlayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((NativeAdHolder) holder).adTitle.setText(((NativeAdHolder) holder).cmsAd.getName());
                ((NativeAdHolder) holder).buttonAd.setText(((NativeAdHolder) holder).cmsAd.getButtonTitle());
                ((NativeAdHolder) holder).cmsAd.registerViewForInteraction(context, ((NativeAdHolder) holder).buttonAd);

                // The extra view the ad object supplies for display is placed into the chViewId
                // container below.
                View includedView = ((NativeAdHolder) holder).cmsAd.mustIncludeView(context);

                ((NativeAdHolder) holder).chViewId = (RelativeLayout) ((NativeAdHolder) holder).itemView.findViewById(R.id.chViewId);

                // A rebound row drops the view it showed before. mustIncludeView may return null,
                // in which case nothing extra is added; a view still shown by another row moves here.
                ((NativeAdHolder) holder).chViewId.removeAllViews();
                if (includedView != null) {
                    if (includedView.getParent() != null) {
                        ((ViewGroup) includedView.getParent()).removeView(includedView);
                    }
                    ((NativeAdHolder) holder).chViewId.addView(includedView);
                }
            }


        }

    }

    boolean hasNative;

    @Override
    public int getItemCount() {
        return ((MainActivity) context).numberOfElementsInList;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero entry maps to the ad type 1, matching the cases in onCreateViewHolder.
        return (holders.get(position) == 0) ? 0 : 1;
    }

    /* BEGIN NATIVE POGLED*/
    class NativeAdHolder extends UniversalHolder {

        ImageView iconI;
        TextView adTitle;
        Button buttonAd;
        RelativeLayout chViewId;
        RelativeLayout rootlayout;
        LinearLayout container;
        RelativeLayout line;
        CMSAd cmsAd;

        /**
         * Finds the ad views, sets the ad container's height and takes the next ad in turn; rows
         * whose ad is still missing get one in onBindViewHolder.
         */
        public NativeAdHolder(View itemView) {

            super(itemView);

            // When MainActivity has no ad list at all, the row is hidden and its view fields stay
            // null.
            if (((MainActivity) context).mynativeAds != null) {
                iconI = (ImageView) itemView.findViewById(R.id.iconI);
                adTitle = (TextView) itemView.findViewById(R.id.adTitle);
                buttonAd = (Button) itemView.findViewById(R.id.buttonAd);
                chViewId = (RelativeLayout) itemView.findViewById(R.id.chViewId);

                rootlayout = (RelativeLayout) itemView.findViewById(R.id.rootlayout);
                container = (LinearLayout) itemView.findViewById(R.id.container);

                // Fixed 62 dp height converted to pixels and rounded, e.g. scale 3.0 gives 62*3 +
                // 0.5 = 186.5, truncated to 186 px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (62 * scale + 0.5f));
                container.setLayoutParams(lp);

                // Ads are handed out round robin across new ad holders, wrapping to the first when
                // the counter passes the list size. With an empty list the holder gets its ad when
                // it is bound.
                if (((MainActivity) context).mynativeAds.size() <= nativeCounter) {
                    nativeCounter = 0;
                }

                if (((MainActivity) context).mynativeAds.size() > 0) {
                    // This ad stays with the holder for its lifetime, so a recycled ad row keeps
                    // showing the same ad.
                    cmsAd = ((MainActivity) context).mynativeAds.get(nativeCounter);
                    nativeCounter++;
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    class UniversalHolder extends RecyclerView.ViewHolder {

        /**
         * Common base type so onCreateViewHolder can return either row kind from one adapter type.
         */
        public UniversalHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemHolder extends UniversalHolder {

        ImageView imageSetAsRingtone;
        ImageView imagePlayRingtone;
        ProgressBar progressBar;
        LinearLayout rootLayout;
        TextView textName;


        /**
         * Looks up the child views once per holder so onBindViewHolder only fills them in.
         */
        public ItemHolder(View itemView) {

            super(itemView);
            imageSetAsRingtone = (ImageView) itemView.findViewById(R.id.imageSetAsRingtone);
            imagePlayRingtone = (ImageView) itemView.findViewById(R.id.imagePlayRingtone);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootlayout);
            textName = (TextView) itemView.findViewById(R.id.textName);
        }
    }

    /* END NATIVE POGLED */

    /**
     * CREATES ALERTDIALOG FOR SET RINGTONE
     */
    public void showDialogForSetRingtones() {

        if (!alertDisplayShowed) {
            // The file is checked again because this method also runs after a download that may
            // have failed; a missing file gives the no-network toast instead of a dialog.
            soundFile = new File(getCacheFolderPath(context) + "/" + soundName + ".mp3");
            if (soundFile.exists()) {
                // Set before the dialog shows, so set taps stay blocked until the dialog is
                // cancelled, closed with back, or an item is chosen.
                alertDisplayShowed = true;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        alertDisplayShowed = false;

                    }
                });

                // Back also clears the flag. Returning false leaves the key to the dialog's own
                // handling, so it still closes.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alertDisplayShowed = false;
                        }
                        return false;
                    }
                });

                alertDialog.setTitle(context.getString(R.string.set_ringtone_as))
                        .setItems(setRingtoneAsValues, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                alertDisplayShowed = false;

                                // which indexes setRingtoneAsValues. 0, 1 and 2 (ringtone,
                                // notification, alarm) go straight on as the type code of
                                // setRingtoneFromExternalStorage, and 3 opens the contact picker.
                                if (which == 3) {
                                    setContactRingtone(soundName);
                                } else {
                                    setRingtoneFromExternalStorage(soundName, which);
                                }
                            }
                        }).show();
            } else {
                Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_LONG).show();
                alertDisplayShowed = false;
            }
        }
    }

    /**
     * CHANGE PLAY BUTTON BACKGROUND, PLAY MUSIC
     */
    public void playSound(final View nView, String trackName) {

        // Moves the tapped row out of its loading state before any playback decision is made.
        nView.setVisibility(View.VISIBLE);
        ((ViewGroup) nView.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
        int resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());
        ((ImageView) nView).setImageResource(resID);

        /*
        * Deactivate all views
        * */
        if (mp3Player != null) {
            try {
                if (mp3Player.isPlaying()) {
                    // The previous row's icon is reset only when it is a different button; the
                    // tapped one was already reset above.
                    if (lastViewClicked != nView) {
                        resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());
                        ((ImageView) lastViewClicked).setImageResource(resID);
                    }

                    // A playing player is stopped and reset before release, and the tap counts as
                    // a stop, so currentViewClicked is cleared.
                    mp3Player.stop();
                    mp3Player.reset();
                    mp3Player.release();
                    /*used in main act to determine is click playBtn or item part*/
                    currentViewClicked = null;
                } else {
                    // a player that is stopped or was never started is released too
                    mp3Player.release();
                }
            } catch (IllegalStateException ex) {
                // An IllegalStateException, for example from a player the completion listener
                // already released, is only logged, and a new player is still created below.
                ex.printStackTrace();
            }

        }

        // MediaPlayer.create returns null when the file cannot be opened or prepared, and then
        // nothing plays.
        mp3Player = MediaPlayer.create(context, Uri.parse(getCacheFolderPath(context) + "/" + trackName + ".mp3"));

        if (mp3Player != null) {
            // When the list is not shown and the track differs from the recorded name, the
            // prepared player is not started, and the row and click state are cleared.
            if (!((MainActivity) context).isListDisplayed && !nameOfClickedSound.equals(trackName)) {
                //dont play, because user click item part of list, and list is not visible

                resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());
                ((ImageView) nView).setImageResource(resID);
                nView.setVisibility(View.VISIBLE);

                currentViewClicked = null;
                nameOfClickedSound = "";
            } else {

                resID = context.getResources().getIdentifier("play_btn_sel", "drawable", context.getPackageName());
                ((ImageView) nView).setImageResource(resID);

                // The icon is switched to "playing" just before start; the completion listener
                // switches it back.
                mp3Player.start();

                mp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        int resID = context.getResources().getIdentifier("play_btn", "drawable", context.getPackageName());
                        ((ImageView) nView).setImageResource(resID);

                        mp.reset();
                        mp.release();

                        // Each time a preview plays to its end, an interstitial is requested for
                        // the sound-finished action.
                        CMSMain.showInterstitialForActionID((Activity) context, context.getString(R.string.cms_sound_finish));
                        currentViewClicked = null;

                        // Refresh only when the user did not move to another sound; otherwise the
                        // newer row's state in nameOfClickedSound would be wiped.
                        if (!bruteChange) {
                            nameOfClickedSound = "";
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        // Remembered even when nothing started, so the next call can reset this button's icon.
        lastViewClicked = nView;
    }

    /*
    * OPENS CONTACT PICKER TO SET THE SOUND AS A CONTACT RINGTONE
    * @param ringtoneName
    * */
    void setContactRingtone(String ringtoneName) {


        // Opens the system contact picker. Setting the sound on the chosen contact happens where
        // the activity receives CONTACT_CHOOSER_ACTIVITY_CODE.
        Intent contactIntent = new Intent(Intent.ACTION_PICK);
        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        contactIntent.putExtra("name", ringtoneName);
        RINGTONE_NAME = ringtoneName;
        context.startActivityForResult(contactIntent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    /**
     * GET NAME OF SOUND FOLDER IN EXT STORAGE
     */
    public static String getCacheFolderPath(Context c) {

        // Resolves to <external storage>/Android/data/<package name>/.sounds. The folder is
        // created on first use, so every caller gets an existing directory path.
        File localFile = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                "Android/data/" + c.getPackageName()
                        + File.separator
                        + ".sounds");

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return localFile.getAbsolutePath();
    }

    /**
     * GET SOUND FILE OBJ
     */
    public File getCacheFile(String argString) {

        // The argument is the full file name; ".mp3" is not appended here, unlike the other
        // lookups in this adapter.
        return new File(getCacheFolderPath(context), argString);
    }

    /*
    * SET THE RINGTONE FROM EXTERNAL STORAGE
    * @param ringtoneName
    * @param ringtoneType integer value which determinate is ringtone/notification/alarm
    * */
    @SuppressWarnings("all")
    void setRingtoneFromExternalStorage(String ringtoneName, int ringtoneType) {

        String toastMessage = "";

        // Types outside 0 to 2 change nothing, but the sound-set interstitial is still requested.
        if (ringtoneType < 0 || ringtoneType > 2) {
            CMSMain.showInterstitialForActionID(context, context.getString(R.string.cms_sound_set));
            return;
        }

        int rT = -1;
        // The file comes from the soundName field while the title comes from ringtoneName. The
        // dialog passes soundName as the name, so both point at the same sound.
        File soundFileToSet = new File(getCacheFolderPath(context),
                soundName + ".mp3");

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, soundFileToSet.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, soundFileToSet.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

        // rT picks which system default is replaced, and the toast names the sound and what it
        // became.
        if (ringtoneType == 0) {
            rT = RingtoneManager.TYPE_RINGTONE;
            toastMessage = "'" + ringtoneName + "' ";
            toastMessage += context.getString(R.string.successfully_set_ringtone);
        } else if (ringtoneType == 1) {
            rT = RingtoneManager.TYPE_NOTIFICATION;
            toastMessage = "'" + ringtoneName + "' ";
            toastMessage += context.getString(R.string.successfully_set_notification);
        } else if (ringtoneType == 2) {
            rT = RingtoneManager.TYPE_ALARM;
            toastMessage = "'" + ringtoneName + "' ";
            toastMessage += context.getString(R.string.successfully_set_alarm);
        }

        // All three flags are set whatever the type, so the media row is offered in every system
        // picker; only rT decides which default changes.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);

        MediaStore.Audio.Media.getContentUriForPath(soundFileToSet.getAbsolutePath());

        ContentResolver mCr = context.getContentResolver();

        int internalRowsUpdated = 0;
        int externalRowsUpdated = 0;

        try {

            // Existing media rows are matched by exact title in both the internal and external
            // tables. Any exception counts as zero rows, which leads to the insert branch.
            internalRowsUpdated = mCr.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.TITLE + "=?", new String[]{ringtoneName});
            externalRowsUpdated = mCr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.TITLE + "=?", new String[]{ringtoneName});

        } catch (Exception e) {
            internalRowsUpdated = 0;
            externalRowsUpdated = 0;
        }

        if (internalRowsUpdated > 0 || externalRowsUpdated > 0) {

            try {

                Cursor cursor = null;
                Uri newUri = null;
                Uri cur_uri = null;
                new RingtoneManager(context.getApplicationContext());
                if (externalRowsUpdated == 1) {
                    cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    cur_uri = Uri.parse("content://media/external/audio/media");
                } else if (internalRowsUpdated == 1) {
                    cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
                    cur_uri = Uri.parse("content://media/internal/audio/media");
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                while (cursor != null && !cursor.isAfterLast()) {
                    if (ringtoneName.compareToIgnoreCase(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))) == 0) {
                        int currentId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        newUri = Uri.withAppendedPath(cur_uri, "" + currentId);
                        break;
                    }
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (newUri != null) {
                    RingtoneManager.setActualDefaultRingtoneUri(context, rT, newUri);
                    Toast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                }

            } catch (Throwable t) {

                Log.d("RINGTONES", "catch exception");

                Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
            }

        } else {

            // For a new sound the row is inserted into the table matching the file path, then into
            // the internal and external tables in turn if an insert returns null.
            Uri newUri2 = MediaStore.Audio.Media.getContentUriForPath(soundFileToSet.getAbsolutePath());

            Uri mUri = mCr.insert(newUri2, values);
            if (mUri == null) {
                mUri = mCr.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
                if (mUri == null) {
                    mUri = mCr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                }
            }

            if (mUri != null) {
                try {
                    // Changing the system default can throw; any Throwable gives the error toast
                    // instead of the success message.
                    RingtoneManager.setActualDefaultRingtoneUri(context, rT, mUri);
                    Toast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    Log.d("RINGTONES", "catch exception");
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_setting_ringtone), Toast.LENGTH_SHORT).show();
            }
        }

        // Every type from 0 to 2 ends here, success or not, and requests the sound-set
        // interstitial.
        CMSMain.showInterstitialForActionID(context, context.getString(R.string.cms_sound_set));

    }
}
