/*
 * Checks a BlogAct page's file input through the WebChromeClient's onShowFileChooser, with
 * mAnswers collecting every value handed to the file-path callback. With storage read permission
 * granted, the chooser starts an image picker for result and answers with the picked URI once the
 * result arrives. A missing file or a cancelled pick answers null. Without the permission it
 * answers null at once, shows a toast and requests three permissions, whose results bring toasts
 * naming the denied groups.
 */
package com.torranex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.torranex.blog.BlogAct;
import com.torranex.core.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 7: a page's file input gets an image from the picker, or asks for the storage permission. */
public class PageUploadTest extends AppTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Each callback call adds one entry, null included, so the size counts how many inputs were
     * released.
     */
    private final List<Uri[]> mAnswers = new ArrayList<>();

    private Activity startPage() {
        return start(BlogAct.class, new Intent(RuntimeEnvironment.getApplication(), BlogAct.class)
                .putExtra("url", Const.URL_H5 + "/blog/1?client=android").putExtra("type", "blog"));
    }

    private boolean fileInput(Activity act) {
        WebView webView = webViewOf(act);
        return shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, mAnswers::add, null);
    }

    @Test
    public void fileInputGetsPickedImage() throws Exception {
        // Granted before the screen starts, so the chooser finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        Activity act = startPage();
        assertTrue(fileInput(act));
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        // Nothing is answered until the picker's result comes back.
        assertTrue(mAnswers.isEmpty());

        File image = File.createTempFile("pick", ".jpg");
        image.deleteOnExit();
        // The result is delivered against the picker intent, as the system would after a pick.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, mAnswers.size());
        assertArrayEquals(new Uri[]{Uri.fromFile(image)}, mAnswers.get(0));

        // A picked file that is not there, or a picker left without a choice, releases the input.
        assertTrue(fileInput(act));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(image.getPath() + ".gone"))));
        assertTrue(fileInput(act));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Three answers in all: the image, then null for the missing file and null for the cancel.
        assertEquals(3, mAnswers.size());
        assertNull(mAnswers.get(1));
        assertNull(mAnswers.get(2));
    }

    @Test
    public void withoutPermissionUploadIsReleasedAndPermissionAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        Activity act = startPage();
        assertTrue(fileInput(act));
        assertEquals("请去\"设置\"中开启本应用的图片媒体访问权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mAnswers.size());
        // Without permission the input is released with null right away, not left waiting.
        assertNull(mAnswers.get(0));
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // One request covers write storage, read storage and camera, in this order.
        assertEquals(101, asked.requestCode);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, READ, Manifest.permission.CAMERA};
        assertArrayEquals(perms, asked.requestedPermissions);

        // The result names what was denied; storage once per denied storage permission.
        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        // Write and camera denied: the toast names storage and camera.
        act.onRequestPermissionsResult(101, perms, new int[]{denied, granted, denied});
        assertEquals("请允许使用\"存储,相机\"权限, 以正常使用APP的所有功能.", ShadowToast.getTextOfLatestToast());
        act.onRequestPermissionsResult(101, perms, new int[]{granted, granted, denied});
        // Only camera denied: the toast names camera alone.
        assertEquals("请允许使用\"相机\"权限, 以正常使用APP的所有功能.", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        act.onRequestPermissionsResult(101, perms, new int[]{granted, granted, granted});
        // With all three granted, no toast is shown.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Permission results never answer the file input a second time.
        assertEquals(1, mAnswers.size());
    }
}
