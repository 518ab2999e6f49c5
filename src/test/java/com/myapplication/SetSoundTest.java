/*
 * Checks the "set as" dialog opened by a row's set button after its sound is downloaded. Ringtone,
 * Notification and Alarm add the sound to the media store, or update the row already there with
 * the same title, and make that row the matching RingtoneManager default. Contact starts a contact
 * picker and writes the sound's store URI into the picked contact's custom_ringtone. Two
 * DeviceProvider instances, registered under "media" and "com.android.contacts", hold the device's
 * media and contacts tables. Each test gets new ones, and the tests read and write their SQLite db
 * directly.
 */
package com.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SetSoundTest extends AppTest {

    private DeviceProvider media;
    private DeviceProvider contacts;

    @Before
    public void deviceStores() {
        // Registers the provider under that authority, so the app's queries to it reach this
        // instance.
        media = Robolectric.setupContentProvider(DeviceProvider.class, "media");
        contacts = Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
        ContentValues ann = new ContentValues();
        // The id that the contact tests pick.
        ann.put("_id", 7);
        ann.put("display_name", "Ann");
        contacts.db.insert("contacts", null, ann);
    }

    /** Taps a row's set button, waits for its download and chooses an item of the "set as" dialog. */
    private void setAs(int row, int choice) throws InterruptedException {
        row(row).findViewById(R.id.imageSetAsRingtone).performClick();
        finishTasks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.set_ringtone_as), shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new String[]{"Ringtone", "Notification", "Alarm", "Contact"}, shadowOf(dialog).getItems());
        // Choices by index: 0 Ringtone, 1 Notification, 2 Alarm, 3 Contact.
        shadowOf(dialog).clickOnItem(choice);
        finishTasks();
    }

    /** The titles of the media store's table that holds this row, in order. */
    private String titlesBeside(Uri row) {
        // The table is the URI's first path segment, such as external; titles come in _id order.
        try (Cursor cursor = media.db.query(row.getPathSegments().get(0), new String[]{"title"}, null, null, null, null, "_id")) {
            StringBuilder titles = new StringBuilder();
            while (cursor.moveToNext()) {
                // Comma-joined, so "Boing" alone means the table holds exactly one row.
                titles.append(titles.length() > 0 ? "," : "").append(cursor.getString(0));
            }
            return titles.toString();
        }
    }

    @Test
    public void setAsRingtoneNotificationOrAlarmAddsOrUpdatesTheSoundAndMakesItTheDefault() throws Exception {
        openFunny();

        setAs(0, 0);
        Uri boing = boingInStore();
        assertEquals("Boing", titlesBeside(boing));
        assertEquals(boing, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        // The message is the quoted title followed by the success text.
        assertEquals("'Boing' " + activity.getString(R.string.successfully_set_ringtone), ShadowToast.getTextOfLatestToast());

        // now in the store: updated and found by its title
        setAs(0, 1);
        assertEquals(boing, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals("'Boing' " + activity.getString(R.string.successfully_set_notification), ShadowToast.getTextOfLatestToast());
        setAs(0, 2);
        assertEquals(boing, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
        assertEquals("'Boing' " + activity.getString(R.string.successfully_set_alarm), ShadowToast.getTextOfLatestToast());
        // Three settings still leave one row: later sets update it rather than adding more.
        assertEquals("Boing", titlesBeside(boing));
    }

    @Test
    public void playingAnotherSoundDuringTheDownloadLeavesTheTappedOneToSet() throws Exception {
        openFunny();
        // Quack is put in the cache folder beforehand, so only Boing's set button needs a
        // download.
        Files.copy(new File("stubs/catalogue/Funny/Quack.mp3").toPath(),
                new File(MainActivity.getCacheFolderPath(activity), "Quack.mp3").toPath());

        row(0).findViewById(R.id.imageSetAsRingtone).performClick();
        // Tapped before the set's download ends; the dialog still sets the tapped Boing, not
        // Quack.
        row(1).findViewById(R.id.imagePlayRingtone).performClick();
        finishTasks();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals("'Boing' " + activity.getString(R.string.successfully_set_ringtone), ShadowToast.getTextOfLatestToast());
    }

    /** Where the media store keeps the first sound added from the cache folder. */
    private Uri boingInStore() {
        File sound = new File(MainActivity.getCacheFolderPath(activity), "Boing.mp3");
        // getContentUriForPath picks the table from the file's path; row 1 is the first row added,
        // as each test starts with an empty store.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(sound.getAbsolutePath()), 1);
    }

    @Test
    public void aTitleFoundTwiceInTheStoreSaysSettingFailed() throws Exception {
        openFunny();
        ContentValues quack = new ContentValues();
        quack.put("title", "Quack");
        media.db.insert("external", null, quack);
        // Two rows with Boing's neighbour's title make the lookup by title find it twice.
        media.db.insert("external", null, quack);

        setAs(1, 0);

        assertEquals(activity.getString(R.string.error_setting_ringtone), ShadowToast.getTextOfLatestToast());
        // No default ringtone is set when setting fails.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactPicksTheContactAndSetsItsRingtone() throws Exception {
        openFunny();
        String message = activity.getString(R.string.successfully_assign_to_1) + " Boing "
                + activity.getString(R.string.successfully_assign_to_2) + " Ann";

        setAs(0, 3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker asks for a contact, by the contacts content type.
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());
        pickContact(pick, 7);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The contact's ringtone is Boing's row in the media store.
        assertEquals(boingInStore().toString(), contactRingtone());

        // the sound is in the store now: its row is found by title and used again
        setAs(0, 3);
        ContentValues none = new ContentValues();
        none.putNull("custom_ringtone");
        // Clears the ringtone, so the check below shows that the second set wrote it again.
        contacts.db.update("contacts", none, null, null);
        pickContact(shadowOf(activity).getNextStartedActivityForResult().intent, 7);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(boingInStore().toString(), contactRingtone());
        // Still one row: the row found by title was reused.
        assertEquals("Boing", titlesBeside(boingInStore()));

        setAs(0, 3);
        // No contact has id 99, so setting fails with the contact error.
        pickContact(shadowOf(activity).getNextStartedActivityForResult().intent, 99);
        assertEquals(activity.getString(R.string.error_setting_ringtone_to_contact), ShadowToast.getTextOfLatestToast());
    }

    private void pickContact(Intent pick, int id) {
        // For id 7 this is the contacts content URI with "7" appended.
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + id));
        // Delivers the pick to the activity as a successful result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    private String contactRingtone() {
        try (Cursor cursor = contacts.db.query("contacts", new String[]{"custom_ringtone"}, null, null, null, null, null)) {
            // Ann is the only contact, so the first row is hers.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
