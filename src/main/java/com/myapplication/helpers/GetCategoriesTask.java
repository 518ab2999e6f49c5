/*
 * Fetches the category XML in a background task, parses it into the shared Ringtones list, and
 * keeps the raw text in shared preferences as a fallback. MainActivity.allCategories chooses
 * between the all-categories URL and the single-category URL with a category name appended. The
 * constructor opens the preferences and creates the parser, which empties the shared list.
 * getAllCategories then fills the list from the server answer, or from the cached text when the
 * answer is not HTTP 200 or an exception is thrown. onPostExecute passes the boolean outcome to
 * the listener.
 */
package com.myapplication.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.myapplication.MainActivity;
import com.myapplication.R;
import com.myapplication.parsers.AllCategoriesParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.InputSource;

public class GetCategoriesTask extends AsyncTask<Context, Void, Boolean> {

    private OnTaskCompletedListener listener;
    Context mContext;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static and reassigned by every constructor, so the latest task's context determines it.
     */
    public static SharedPreferences sharedpreferences;
    public static final String AllCategoriesValue = "AllCategoriesKey";
    AllCategoriesParser parser;

    public interface OnTaskCompletedListener
    {
        void onTaskCompleted(Boolean result);
    }

    public GetCategoriesTask(Context c, OnTaskCompletedListener listener)
    {
        this.listener = listener;
        mContext = c;
        // Creating the parser here clears the shared Ringtones list before any request is made.
        parser = new AllCategoriesParser(mContext);
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_APPEND);
    }

    public void execute(Void params) {
    }

    public String readIt(InputStream stream, int len) throws IOException {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

    /**
     * Getting all categories from the server, falling back to the cached copy.
     * @return true or false
     */
    public boolean getAllCategories(){

        try {
            URL obj;

            // With allCategories false, the request asks only for the category named by the
            // category string resource.
            if(MainActivity.allCategories){
                obj = new URL(mContext.getString(R.string.url_all_categories));
            }
            else
            {
                obj = new URL(mContext.getString(R.string.url_one_categories) + mContext.getString(R.string.category));
            }

            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            con.setRequestMethod("GET");
            // A server that does not answer within 8000 ms throws a timeout exception, which leads
            // to the cached fallback in the catch block.
            con.setReadTimeout(8000);// milliseconds
            con.setConnectTimeout(8000);// milliseconds

            Log.e("Vreme pre request",  Long.valueOf(System.currentTimeMillis()).toString());
            // getResponseCode sends the request and waits for the status; the Log.e timestamps
            // around it measure how long that takes.
            final int response = con.getResponseCode();
            Log.e("Vreme primljen request", Long.valueOf(System.currentTimeMillis()).toString());
            if (response == HttpURLConnection.HTTP_OK)
            {
                Log.e("Vreme start string",  Long.valueOf(System.currentTimeMillis()).toString());
                BufferedReader br;
                StringBuilder sb;
                String line;
                sb = new StringBuilder();
                br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

                while ((line = br.readLine()) != null) {
                    // Lines are joined with a space in place of their line breaks; between tags
                    // the XML parser treats both as whitespace.
                    sb.append(line).append(" ");
                }
                Log.e("Vreme end string",  Long.valueOf(System.currentTimeMillis()).toString());
                // The cached copy is replaced only after the new text parses. If parsing throws,
                // the catch block falls back to the cached copy.
                parser.loadCategories(new InputSource(new StringReader(sb.toString())));
                // Both edits go through apply() and are applied in order, so the key ends up
                // holding the text that just parsed.
                if(sharedpreferences.contains(AllCategoriesValue)){
                    sharedpreferences.edit().remove(AllCategoriesValue).apply();
                }
                shared(AllCategoriesValue, sb.toString());
                Log.e("Vreme parsiranje",  Long.valueOf(System.currentTimeMillis()).toString());
                con.disconnect();
               return true;
            } else {
                Log.e("", "bad response");

                // Fallback for a non-200 status: only the cached categories load, since this
                // parser has not parsed anything yet.
                if (sharedpreferences.contains(AllCategoriesValue)) {
                    // If this cached parse throws, the catch block below retries the same text
                    // with a fresh parser.
                    parser.loadCategories(new InputSource(new StringReader(sharedpreferences.getString(AllCategoriesValue, ""))));
                    Log.e("Vreme proslo parsiranje", Long.valueOf(System.currentTimeMillis()).toString());
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("Vreme exception",  Long.valueOf(System.currentTimeMillis()).toString());
            e.printStackTrace();

            // With no cached key, every failure path ends in the false return below.
            if(sharedpreferences.contains(AllCategoriesValue)) {
                try {
                    // A fresh parser empties what a failed parse of the answer has loaded.
                    parser = new AllCategoriesParser(mContext);
                    parser.loadCategories(new InputSource(new StringReader(sharedpreferences.getString(AllCategoriesValue, ""))));
                    Log.e("Vreme pars ex",  Long.valueOf(System.currentTimeMillis()).toString());
                    // True only when the cached copy parsed.
                    return true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same one-key write as in the download task; apply() writes to disk asynchronously.
     */
    public void shared(String key, String value){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    protected Boolean doInBackground(Context... params) {
        Log.e("Vreme start request",  Long.valueOf(System.currentTimeMillis()).toString());
        return getAllCategories();
    }

    @Override
    protected void onCancelled() {
        // Cancelling keeps the cached copy; the key stays present (empty if nothing was cached) for
        // the contains() checks.
        shared(AllCategoriesValue, sharedpreferences.getString(AllCategoriesValue, ""));
        super.onCancelled();
    }

    /**
     * Counts any active network as connected, without checking whether it can reach the server.
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);
    }

    /**
     * Runs on the main thread after doInBackground and is skipped when the task is cancelled.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onTaskCompleted(result);
        }
    }

}
