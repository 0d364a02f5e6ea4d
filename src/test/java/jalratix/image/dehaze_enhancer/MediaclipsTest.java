/*
 * Checks the saved-pictures screen against a Dehaze folder made by hand on Robolectric's external
 * storage. Each row can open its picture, share it through the app's content provider, or delete
 * it after a confirmation. A Dehaze path that cannot be listed leaves the screen empty.
 */
package jalratix.image.dehaze_enhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaclipsTest {
    @Test
    public void listsOpensSharesAndDeletesSavedPictures() throws Exception {
        File dehaze = new File(Environment.getExternalStorageDirectory(), "Dehaze");
        new File(dehaze, "old").mkdirs();
        for (String name : new String[]{"Image-1.jpg", "old/Image-2.jpg", "notes.txt"}) {
            new FileOutputStream(new File(dehaze, name)).close();
        }
        Mediaclips activity = Robolectric.buildActivity(Mediaclips.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Two of the three files made above are listed. The deletion check later looks for the
        // first row's name both at the top level and in old, so that row may come from either
        // place.
        assertEquals(2, list.getCount());
        String firstName = ((TextView) list.getChildAt(0).findViewById(R.id.textView12)).getText().toString();
        assertEquals(((File) list.getItemAtPosition(0)).getName(), firstName);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The regex keeps only the scheme and authority, so the picture is served through the
        // app's provider, with the file name as the last segment.
        assertEquals("content://jalratix.image.dehaze_enhancer.provider", view.getData().toString().replaceAll("(//[^/]+)/.*", "$1"));
        assertEquals(firstName, view.getData().getLastPathSegment());

        list.getChildAt(0).findViewById(R.id.button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser wrapping ACTION_SEND, which carries the same content URI
        // as the view intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(view.getData(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Confirming with the positive button removes the file and drops its row, leaving one.
        MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dehaze, firstName).exists() || new File(dehaze, "old/" + firstName).exists());
        assertEquals(1, list.getCount());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensEmptyWhenTheFolderCannotBeListed() throws Exception {
        // A plain file named Dehaze cannot be listed as a folder. The screen must still open, with
        // no rows.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Dehaze")).close();
        Mediaclips activity = Robolectric.buildActivity(Mediaclips.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
    }
}
