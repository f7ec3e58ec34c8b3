/*
 * Estimates connection speed by downloading a small image with OkHttp and timing it from enqueue
 * until the body has been read. The result is stored as a bandwidth class in Constants.BAND_WIDTH:
 * 2 for slow, 1 for average and 0 for good. The callback runs on OkHttp's thread, so the value
 * appears some time after checkNetworkSpeed returns. startTime, endTime and fileSize are instance
 * fields shared with the callback, so overlapping checks on one instance write to the same fields.
 */
package io.cynetro.lifehacks_.utils;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCheck {

    // A run may point the check at another image (system property network_check.url).
    private String IMAGE_URL = System.getProperty("network_check.url", "https://upload.wikimedia.org/wikipedia/commons/thumb/9/9a/TBA.PNG/50px-TBA.PNG");

    OkHttpClient client = new OkHttpClient();
    long startTime;
    long endTime;
    long fileSize;
    /**
     * These thresholds are in kilobytes per second and are compared with kilobytePerSec.
     */
    private int POOR_BANDWIDTH = 150;
    private int AVERAGE_BANDWIDTH = 550;
    private int GOOD_BANDWIDTH = 2000;

    public void checkNetworkSpeed() {
        Request request = new Request.Builder()
                .url(IMAGE_URL)
                .build();
        // The start time is taken before enqueue, so queueing, connection setup and headers all
        // count toward the elapsed time.
        startTime = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status closes the body and throws from the callback, so no class
                // is stored.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        Logger.d(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                    }

                    InputStream input = response.body().byteStream();

                    try {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                        int nRead;
                        byte[] data = new byte[1024];
                        // The body is read in 1024-byte chunks until read returns -1, and fileSize
                        // is the total number of bytes received.
                        while ((nRead = input.read(data)) != -1) {
                            buffer.write(data, 0, nRead);
                        }

                        buffer.toByteArray();
                        fileSize = buffer.size();

                    } finally {
                        input.close();
                    }

                    endTime = System.currentTimeMillis();

                    // calculate how long it took by subtracting endtime from starttime

                    double timeTakenMills = Math.floor(endTime - startTime);  // time taken in milliseconds
                    double timeTakenInSecs = timeTakenMills / 1000;  // divide by 1000 to get time in seconds
                    // This divides 1024 by the elapsed seconds. For example, 2000 ms gives 512,
                    // and 100 ms gives 10240.
                    final int kilobytePerSec = (int) Math.round(1024 / timeTakenInSecs);


                    // Both bounds are inclusive: 150 counts as slow and 550 as average. For
                    // example, 512 gives class 1 and 10240 gives class 0.
                    if (kilobytePerSec <= POOR_BANDWIDTH) {
                        Constants.INSTANCE.setBAND_WIDTH(2);
                        Logger.d("Connectivity  :   Slow Connection");
                    } else if (kilobytePerSec <= AVERAGE_BANDWIDTH) {
                        Constants.INSTANCE.setBAND_WIDTH(1);
                        Logger.d("Connectivity  :  Average Bandwidth");
                    } else {
                        Constants.INSTANCE.setBAND_WIDTH(0);
                        Logger.d("Connectivity  :  GOOD BANDWIDTH");
                    }

                    // calculate the download speed
                    double speed = fileSize / (double) timeTakenMills;
                    Logger.d("Time taken in secs: " + timeTakenInSecs);
                    Logger.d("kilobyte per sec: " + kilobytePerSec);
                    // speed is in bytes per millisecond, e.g. 5000 bytes in 250 ms gives 20.0.
                    Logger.d("Download Speed: " + speed);
                    Logger.d("File size: " + fileSize);

                }
            }
        });


    }
}
