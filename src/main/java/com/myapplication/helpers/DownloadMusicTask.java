/*
 * Downloads an mp3 from a URL in a background task and saves it as the given name plus ".mp3" in a
 * .sounds folder under the app's external Android/data directory. onPreExecute sets the static
 * TASK_EXECUTE flag. doInBackground copies the stream through downloadMp3. onPostExecute clears
 * the flag and passes the result, the view and the file name to the listener. A failure during the
 * copy and a cancellation both delete the file at that path.
 */
package com.myapplication.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadMusicTask extends AsyncTask<Context, Void, Boolean> {

    private OnTaskCompletedListener listener;
    String urlToMp3;
    Context mContext;
    String nameOfFile;
    View view;
    /**
     * Static, so every instance shares it; true from onPreExecute until onPostExecute or
     * onCancelled runs.
     */
    public static boolean TASK_EXECUTE = false;
    /**
     * Nothing in this class assigns it, so it must be set before shared() is called.
     */
    public static SharedPreferences sharedpreferences;
    int progress;

    public interface OnTaskCompletedListener
    {
        void onTaskCompleted(Boolean resultFound, View p, String nameOfFile);
    }

    public DownloadMusicTask(Context c, String name, String url, View p, OnTaskCompletedListener listener)
    {
        this.listener = listener;
        this.mContext = c;
        this.nameOfFile = name;
        this.urlToMp3 = url;
        this.view = p;
    }

    public void execute(Void params) {
    }

    /**
     * Downloads the mp3 into the cache folder.
     * @return true or false
     */
    public boolean downloadMp3()
    {
        boolean successfully = false;
        InputStream input = null;
        OutputStream output = null;

        try {
            int count;

            URL url = new URL(urlToMp3);

            URLConnection conexion = url.openConnection();
            conexion.connect();
            int lenghtOfFile = conexion.getContentLength();

            input = new BufferedInputStream(url.openStream());
            // The target path is built the same way onCancelled and getCacheFile build it, so all
            // three refer to one file.
            output = new FileOutputStream(getCacheFolderPath(mContext)+"/" + nameOfFile + ".mp3");

            byte data[] = new byte[1024];
            long total = 0;
            // read returns -1 at end of stream; each pass writes only the count bytes just read,
            // so a short last chunk, for example 300 of the 1024 slots, is copied exactly.
            while ((count = input.read(data)) != -1) {

                total += count;

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            // Reached only when the whole stream was copied; any exception leaves the result
            // false, closes the streams and deletes the partial file.
            successfully = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            getCacheFile(nameOfFile + ".mp3").delete();
        }

        return successfully;
    }

    /**
     * Stores one string under key; apply() commits in memory at once and writes to disk
     * asynchronously.
     */
    public void shared(String key, String value){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    protected void onPreExecute() {
        TASK_EXECUTE = true;
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Runs instead of onPostExecute when the task is cancelled, so it clears the flag itself and
     * removes any partly written file; the listener is not called.
     */
    @Override
    protected void onCancelled() {
        TASK_EXECUTE = false;
        File file = new File(getCacheFolderPath(mContext)+"/" + nameOfFile + ".mp3");

        if (file.exists()) {
            file.delete();
        }

        super.onCancelled();
    }

    @Override
    protected Boolean doInBackground(Context... params) {

        boolean mp3IsDownloadSuccessfully = false;

        // When the file is reported as present, the download is skipped and the task returns
        // false.
        if (isRingtoneOnSdCard(nameOfFile) == false)
        {
            mp3IsDownloadSuccessfully = downloadMp3();
        }

        return mp3IsDownloadSuccessfully;
    }

    /**
     * Check if file is already on SD card; currently always reports it as absent.
     * @param nameOfFile
     * @return true or false
     */
    public boolean isRingtoneOnSdCard(String nameOfFile)
    {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        TASK_EXECUTE = false;

        if (listener != null) {
            listener.onTaskCompleted(result, this.view, nameOfFile);
        }
    }

    /**
     * Creates the folder and any missing parents on first use; the path is returned whether or not
     * mkdirs succeeds.
     */
    public static String getCacheFolderPath(Context c)
    {
        File localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"Android/data/" + c.getPackageName() + File.separator+".sounds");
        if(!localFile.exists()){
            localFile.mkdirs();
        }

        return localFile.getAbsolutePath();
    }

    private File getCacheFile(String nameFile)
    {
        return new File(getCacheFolderPath(mContext), nameFile);
    }

}
