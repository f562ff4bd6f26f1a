/*
 * Checks that a download started by the page in a screen's WebView is queued in Android's
 * DownloadManager. The file name is URL-decoded from the link's last part and placed in the public
 * Download folder, and names that resolve outside that folder are not queued. pageDownloads calls
 * the DownloadListener the screen set on its WebView, and downloads() reads Robolectric's shadow
 * of the DownloadManager. Each test compares request counts before and after rather than absolute
 * numbers.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.torranex.pdf.PdfAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** Job 10: a download the page starts is queued into the Download folder; names that climb out are dropped. */
public class DownloadTest extends AppTest {

    private static final String FILES = Const.URL_DOMAIN + "/files/";

    private static ShadowDownloadManager downloads() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static void pageDownloads(Activity act, String url) {
        // The content disposition is null, so the file name can only come from the URL. The other
        // arguments are the user agent, the MIME type and the length.
        shadowOf(webViewOf(act)).getDownloadListener().onDownloadStart(url, "UA", null, "application/pdf", 1000);
    }

    @Test
    public void pdfPageDownloadIsQueuedIntoDownloadFolder() {
        String url = Const.URL_H5 + "/cvs/7/download.pdf?client=android";
        Activity act = start(PdfAct.class, new Intent(RuntimeEnvironment.getApplication(), PdfAct.class).putExtra("url", url));
        assertEquals(url, shadowOf(webViewOf(act)).getLastLoadedUrl());
        int before = downloads().getRequestCount();
        // "%20" decodes to a space, so the expected name is "my cv.pdf".
        pageDownloads(act, FILES + "my%20cv.pdf");
        assertEquals(before + 1, downloads().getRequestCount());
        // Ids count from 0.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(before));
        assertEquals(Uri.parse(FILES + "my%20cv.pdf"), request.getUri());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(new File(folder, "my cv.pdf").getPath(), request.getDestination().getPath());
        // The file is made in that same folder before the download starts.
        assertTrue(new File(folder, "my cv.pdf").exists());
        assertEquals("my cv.pdf", request.getTitle());
        // The queued request is limited to Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
    }

    @Test
    public void namesClimbingOutOfFolderAreDropped() {
        Activity act = start(BlogAct.class, new Intent(RuntimeEnvironment.getApplication(), BlogAct.class)
                .putExtra("url", Const.URL_H5 + "/blog/1?client=android").putExtra("type", "blog"));
        int before = downloads().getRequestCount();
        // Decodes to "../../evil.pdf", which resolves above the Download folder. The next link
        // resolves to a sibling folder whose path begins with the same characters as the Download
        // folder, so it must be rejected by folder and not by a string prefix.
        pageDownloads(act, FILES + "..%2F..%2Fevil.pdf");
        pageDownloads(act, FILES + "..%2FDownload2%2Fevil.pdf");
        assertEquals(before, downloads().getRequestCount());
        // A ".." that stays inside the folder is fine.
        pageDownloads(act, FILES + "old%2F..%2Fcv.pdf");
        assertEquals(before + 1, downloads().getRequestCount());
    }
}
