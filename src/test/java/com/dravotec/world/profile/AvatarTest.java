/*
 * Checks changing the avatar on the settings screen, in native graphics mode so bitmaps are really
 * encoded and decoded. pickFromGallery taps the avatar, chooses the first dialog item, answers the
 * gallery pick with a picture Uri and returns the crop request that follows; each test then runs
 * CropActivity itself and hands its result back through returnCrop. The upload test writes a JPEG,
 * checks the uploaded bytes against the locally saved file and the server copy, waits for the
 * personal tab to show the new picture, and repeats the check after signing in again; the error
 * test crops a missing file.
 */
package com.dravotec.world.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.Request;
import com.dravotec.world.R;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.main.fragment.PersonageFragment;
import com.dravotec.world.view.personage.activity.SetUpActivity;
import com.dravotec.world.view.personage.util.CropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Native graphics: the personal tab decodes the new picture from its file (ImageView.setImageURI). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends ProfileTestBase {

    /** Taps the avatar, picks "选择本地照片" and returns the picture chosen in the gallery. */
    private static IntentForResult pickFromGallery(SetUpActivity settings, Uri picture) {
        click(settings, R.id.head_portrait);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the local-photo choice; the view argument may be null because only the
        // position is used, and idling delivers the click.
        dialog.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Feeding RESULT_OK with the picture's Uri back to settings makes it start the crop screen
        // for a result.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Whether the view shows the picture Glide loaded from url; a failed load leaves the no_pic placeholder. */
    private static boolean showsLoaded(ImageView view, String url) {
        // When the tag is not a Request, or the request has not completed, the view cannot be
        // showing a loaded image yet, so false is returned.
        Object load = view.getTag(); // Glide's request for the view
        if (!(load instanceof Request) || !((Request) load).isComplete() || !url.equals(ReflectionHelpers.<GlideUrl>getField(load, "model").toStringUrl())) {
            return false;
        }
        Resource<?> picture = ReflectionHelpers.getField(load, "resource");
        // An identity check: the drawable's bitmap must be the very object the request's resource
        // holds, so a placeholder or another load does not count.
        return ((BitmapDrawable) view.getDrawable()).getBitmap() == picture.get();
    }

    private static void returnCrop(SetUpActivity settings, IntentForResult crop, CropActivity screen) {
        // Hands the crop screen's recorded result code and intent to settings as the answer to its
        // crop request.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndKeptAfterRestart() throws Exception {
        // An 800 by 600 solid blue JPEG in the cache directory serves as the gallery picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainTabFragmentActivity main = personalTab();
        SetUpActivity settings = openSettings(main);
        IntentForResult crop = pickFromGallery(settings, Uri.fromFile(picture));
        CropActivity cropScreen = start(CropActivity.class, crop.intent);
        click(cropScreen, R.id.tv_crop_done);
        // On failure the message shows the crop error extra, so a failed crop is explained in the
        // assertion.
        assertEquals(String.valueOf(shadowOf(cropScreen).getResultIntent().getSerializableExtra("com.kevin.crop.Error")),
                Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        returnCrop(settings, crop, cropScreen);

        // The upload finishes asynchronously; the stored photo path is expected to start with
        // /upload/photo/10001_.
        await(() -> pref("photo").startsWith("/upload/photo/10001_"));
        String photo = pref("photo");
        // Exactly one file must be saved under wrd on external storage, and its bytes must equal
        // what the server returns for the uploaded path.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "wrd").listFiles();
        assertEquals(1, saved.length);
        try (InputStream in = new URL("https://www.campus.example:8443" + photo).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
        }
        // The upload's broadcast gives the personal tab the new picture.
        ImageView head = (ImageView) tabView(main, "PersonageFragment", R.id.head_image);
        // The broadcast sets the tab's head image to cropImage.jpeg in the cache directory, read
        // from the view's mUri field.
        await(() -> Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropImage.jpeg"))
                .equals(ReflectionHelpers.getField(head, "mUri")));
        // Back on the tab, and after a restart, it shows the upload as the stand-in serves it.
        settings.finish();
        // Calling onResume on PersonageFragment by hand makes the tab reload the photo by URL,
        // which showsLoaded then checks.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonageFragment).findFirst().get().onResume();
        await(() -> showsLoaded(head, "http://www.campus.example" + photo));

        // Signing in again keeps the photo preference, and a new main activity loads the same URL.
        signIn();
        assertEquals(photo, pref("photo"));
        MainTabFragmentActivity restarted = start(MainTabFragmentActivity.class);
        click(restarted, R.id.person_tab_ll);
        ImageView restartedHead = (ImageView) tabView(restarted, "PersonageFragment", R.id.head_image);
        await(() -> showsLoaded(restartedHead, "http://www.campus.example" + photo));
    }

    @Test
    public void cropErrorIsReported() {
        SetUpActivity settings = openSettings(personalTab());
        // The path does not exist, so the crop screen finishes at once with an error result.
        IntentForResult crop = pickFromGallery(settings, Uri.fromFile(new File("/nowhere/missing.jpg")));
        CropActivity cropScreen = start(CropActivity.class, crop.intent);
        assertTrue(cropScreen.isFinishing());
        // toastOf captures the toast shown while settings handles the failed crop; it must name
        // the file, and no photo path is stored.
        String toast = toastOf(() -> returnCrop(settings, crop, cropScreen));
        assertTrue(toast, toast.contains("missing.jpg"));
        assertEquals("", pref("photo"));
    }
}
