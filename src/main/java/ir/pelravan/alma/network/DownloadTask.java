/*
 * Downloads one file over HTTP into the app's private storage while a non-cancelable progress
 * dialog covers the screen, then opens the player on it. onPreExecute builds the dialog on the
 * main thread. doInBackground streams from the server root plus the upload path plus params[0] and
 * reports percentages through publishProgress. onPostExecute reads the String result: null means
 * success, and anything else is an error description. The id field carries params[1] from the
 * background step to the player launch.
 */
package ir.pelravan.alma.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.views.activities.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes {src, id}: saves the workout video as files/<id>.mp4, then plays it.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private ProgressDialog progressDialog;
    private String id;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("درحال دریافت ویدیو...");
        // Stays indeterminate until the first progress update, which only comes when the server
        // sends a content length.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        id = params[1];
        File file = new File(context.getFilesDir(), id + ".mp4");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServiceGenerator.getServerRoot() + Constants.UPLOAD_PATH + params[0]).openConnection();
            // A non-200 status returns before the output stream is opened, so nothing is written
            // for that request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "HTTP " + connection.getResponseCode();
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // total is a long so total * 100 cannot overflow int for files above about 21 MB;
                // e.g. 500,000 of 2,000,000 bytes gives 25.
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    total += count;
                    // getContentLength is -1 when the length is unknown, and the dialog then keeps
                    // its indeterminate bar.
                    if (length > 0)
                        publishProgress((int) (total * 100 / length));
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }
            return null;
        } catch (Exception e) {
            // Removes a partly written file so a failed transfer does not leave a truncated video
            // under that id.
            file.delete();
            return e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Switches to a 0 to 100 bar on the first update; later calls only move the value.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String error) {
        progressDialog.dismiss();
        // Any non-null result, whether an HTTP status or exception text, ends in the same toast;
        // the text itself is not shown.
        if (error != null) {
            Toast.makeText(context, "خطا در دریافت ویدیو", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("file_name", id);
        context.startActivity(intent);
    }
}
