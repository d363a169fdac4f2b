/*
 * Robolectric tests of the tutorials gallery tab in MainActivity and of the photo viewer and video
 * player that its items open. openGallery stores an empty User, builds MainActivity, selects tab 1
 * and returns the switcher's displayed child once it is no longer 0. The tests read child 1 as the
 * list and child 2 as the error view. The mActivity field is set by openGallery and read by
 * switcher() and list(), so those two work only after openGallery has run. aFailureOffersRetry
 * stops the inherited sTutorials source and restarts it in a finally block, so a failed assertion
 * cannot leave it stopped.
 */
package com.gardanor.myprodigital;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.activity.PhotoViewerActivity;
import com.gardanor.myprodigital.activity.VideoPlayerActivity;
import com.gardanor.myprodigital.manager.LanguageManager;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.GalleryItem;
import com.gardanor.myprodigital.model.Language;
import com.gardanor.myprodigital.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorials gallery, the photo viewer and the video player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestSupport {

    /**
     * Replaced on every openGallery call, so after the second call in the language test it points
     * at the newly built activity.
     */
    private MainActivity mActivity;

    /** Opens the gallery tab and waits until the switcher leaves the loading view. */
    private int openGallery() throws Exception {
        // A fresh User with no fields set is stored before the activity is built, so each build
        // starts from the same user state.
        UserManager.getInstance().setUser(new User());
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(mActivity, 1);
        // Child 0 is the loading view. The tests expect 1 once the list has loaded and 2 once
        // loading has failed.
        return waitForSwitcher();
    }

    private int waitForSwitcher() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the time before the tab's layout holding R.id.switcher is
                // in the activity. The condition is true at the first child other than 0,
                // whichever one that is.
                return switcher() != null && switcher().getDisplayedChild() != 0;
            }
        });
        // The switcher is read again after the wait, so this returns the child that ended it: 1 or
        // 2 in these tests.
        return switcher().getDisplayedChild();
    }

    private ViewAnimator switcher() {
        return (ViewAnimator) mActivity.findViewById(R.id.switcher);
    }

    private ListView list() {
        return (ListView) mActivity.findViewById(R.id.gallery);
    }

    @Test
    public void theGalleryListsTheLanguagesTutorialsOrTheEnglishOnes() throws Exception {
        // The language is set before openGallery builds the activity. With French the list has 2
        // items, and both the title and the row description are in French.
        LanguageManager.getInstance().setLanguage(Language.FRENCH);
        assertEquals(1, openGallery());
        assertEquals(2, list().getCount());
        GalleryItem first = (GalleryItem) list().getAdapter().getItem(0);
        assertEquals("Sécher des cheveux raides", first.getTitle());
        // getView with a null convertView inflates a new row from the adapter, so the description
        // is read from that row and not from one on screen.
        TextView description = (TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.description);
        assertEquals("Vitesse lente, buse vers le bas.", description.getText().toString());

        LanguageManager.getInstance().setLanguage(Language.GERMAN);
        // A second openGallery builds a new activity. With German the list has 3 items and the
        // first title is in English, the fallback the test name describes.
        assertEquals(1, openGallery());
        assertEquals(3, list().getCount());
        assertEquals("Drying straight hair", ((GalleryItem) list().getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aFailureOffersRetry() throws Exception {
        // With the tutorials source stopped, loading fails and the switcher must show child 2 with
        // the generic error text.
        sTutorials.stop();
        try {
            assertEquals(2, openGallery());
            assertEquals(mActivity.getString(R.string.kGenericError), ((TextView) mActivity.findViewById(R.id.error_text)).getText().toString());
        } finally {
            startTutorials();
        }
        // The source is already running again here. waitForSwitcher returns at any child other
        // than 0, so the assertion of 1 needs the retry to have moved off the error child by the
        // time the wait ends.
        mActivity.findViewById(R.id.retry_button).performClick();
        assertEquals(1, waitForSwitcher());
        assertEquals(3, list().getCount());
    }

    @Test
    public void aPhotoOpensTheViewerAndAVideoThePlayer() throws Exception {
        openGallery();
        // Position 0 is a photo item and position 1 a video item. The click is made with a null
        // view, so only the position and id reach the listener.
        list().performItemClick(null, 0, 0);
        Intent photo = nextStartedActivity(PhotoViewerActivity.class);
        // Robolectric records started activities without launching them, so the captured intent is
        // replayed into a new PhotoViewerActivity.
        final PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView image = (ImageView) viewer.findViewById(R.id.photo);
                // A drawable alone does not end the wait; its intrinsic width must also be 200.
                return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 200;
            }
        });

        list().performItemClick(null, 1, 1);
        Intent video = nextStartedActivity(VideoPlayerActivity.class);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.video_view);
        // Only the end of the path is checked, so the test does not depend on the app's files
        // directory.
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/files/volume.mp4"));
        // The completion listener is called directly through the shadow, and playing to the end
        // must finish the player.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // A second player is built from the same intent because the first is already finishing.
        player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        videoView = (VideoView) player.findViewById(R.id.video_view);
        // An error with what 1 and extra 0 must show the generic error toast and finish the
        // player.
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals(player.getString(R.string.kGenericError), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
