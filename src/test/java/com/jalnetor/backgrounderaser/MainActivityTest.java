/*
 * Drives MainActivity under Robolectric against an in-memory image provider registered under the
 * authority "media". The tests check the album list, the per-album image grid, navigation to crop
 * and help, and the permission flow. Each test fills Media.rows, launches with the storage
 * permissions granted or denied, and idles the main looper so loading finishes. Background tasks
 * run inline because of the executor override in setUp. Rows and cells are read back through
 * RecyclerView view holders.
 */
package com.jalnetor.backgrounderaser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.backgrounderaser.activity.CropActivity;
import com.jalnetor.backgrounderaser.activity.HelpActivity;
import com.jalnetor.backgrounderaser.adapter.GalleryAdapter;
import com.jalnetor.backgrounderaser.model.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] PERMS = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Stands in for the MediaStore images provider: honours a "column = ?" selection and
     * "column ASC|DESC, ..." sorts.
     */
    public static class Media extends ContentProvider {
        /**
         * Gives the column order of every row array. Queries use it to turn selection, sort and
         * projection names into array positions.
         */
        static final List<String> COLS = Arrays.asList("_data", "bucket_display_name", "bucket_id", "date_modified");
        /**
         * Static so that the provider instance Robolectric creates and the tests share one list.
         * setUp clears it, and the query counter, before each test.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            queries++;
            List<Object[]> out = new ArrayList<>();
            for (Object[] r : rows) {
                // Only the column name before the first space of the selection is used, and the
                // row value is compared as a string with the first argument, so a bucket id stored
                // as the Integer 11 matches the argument "11". A null selection keeps every row.
                if (selection == null || String.valueOf(r[COLS.indexOf(selection.split(" ")[0])]).equals(args[0])) {
                    out.add(r);
                }
            }
            Comparator<Object[]> order = null;
            // Chains one comparator per comma-separated "column DIRECTION" item. For example,
            // "date_modified DESC" orders the times 300, 200, 100.
            for (String key : sort.split(",")) {
                String[] p = key.trim().split(" ");
                final int i = COLS.indexOf(p[0]);
                Comparator<Object[]> c = Comparator.comparing(r -> (Comparable) r[i],
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                c = p[1].equals("DESC") ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
            }
            out.sort(order);
            MatrixCursor cursor = new MatrixCursor(projection);
            // Copies only the requested columns, in the projection's order.
            for (Object[] r : out) {
                Object[] v = new Object[projection.length];
                for (int j = 0; j < v.length; j++) {
                    v[j] = r[COLS.indexOf(projection[j])];
                }
                cursor.addRow(v);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Media.rows.clear();
        Media.queries = 0;
        Robolectric.setupContentProvider(Media.class, "media");
        // Runs AsyncTask work on the calling thread, so loading completes inside the test's looper
        // idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Values are stored in COLS order: path, bucket name, bucket id, modified time.
     */
    private static void add(String path, String bucket, int id, long modified) {
        Media.rows.add(new Object[]{path, bucket, id, modified});
    }

    /**
     * Camera holds two images with times 100 and 200, and Shots holds one with time 300, so
     * newest-first order can be told apart.
     */
    private static void twoBuckets() {
        add("/p/cam1.jpg", "Camera", 11, 100L);
        add("/p/shot.png", "Shots", 22, 300L);
        add("/p/cam2.jpg", "Camera", 11, 200L);
    }

    private static MainActivity launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        }
        // setup takes the activity through create, start and resume, and the idle then runs
        // whatever startup posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainActivity a, int id) {
        return a.findViewById(id);
    }

    private static String row(MainActivity a, int position) {
        // Joins the row's name label and total label with a space, so a row with both labels empty
        // reads as a single space.
        View v = list(a, R.id.rcvGallery).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) v.findViewById(R.id.lbl_name)).getText() + " "
                + ((TextView) v.findViewById(R.id.lbl_total)).getText();
    }

    /** Taps a cell (album row or image) and lets the grid slide. */
    private static void tap(MainActivity a, int listId, int position) {
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String tapImage(MainActivity a, int position) {
        tap(a, R.id.rcvImages, position);
        // The tap must have started CropActivity, and the chosen image's path travels in the "img"
        // extra.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("img");
    }

    @Test
    public void listsGalleryWithTotalThenEachBucket_namelessRowInGalleryOnly() {
        twoBuckets();
        add("/p/loose.jpg", null, 33, 50L);
        MainActivity a = launch(true);
        // The image with a null bucket counts toward the first row's total of 4 but gets no row of
        // its own, which leaves three rows.
        assertEquals(3, list(a, R.id.rcvGallery).getAdapter().getItemCount());
        assertEquals("Gallery 4", row(a, 0));
        assertEquals("Camera 2", row(a, 1));
        assertEquals("Shots 1", row(a, 2));
    }

    @Test
    public void pickingBucketShowsItsImagesNewestFirstAndTapOpensCrop() {
        twoBuckets();
        MainActivity a = launch(true);
        // Row 1 is Camera. Its two images come newest first: cam2 (time 200) at position 0, then
        // cam1 (time 100) at position 1.
        tap(a, R.id.rcvGallery, 1);
        RecyclerView grid = list(a, R.id.rcvImages);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("/p/cam2.jpg", tapImage(a, 0));
        assertEquals("/p/cam1.jpg", tapImage(a, 1));
    }

    @Test
    public void backFromGridReturnsToList_galleryShowsAll_backOnListLeaves() {
        twoBuckets();
        MainActivity a = launch(true);
        tap(a, R.id.rcvGallery, 2);
        // The first back press only hides the grid and the activity keeps running.
        a.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, list(a, R.id.rcvImages).getVisibility());
        assertFalse(a.isFinishing());

        // Row 0 shows all three images, newest first, so shot.png (time 300) is at position 0.
        // After the grid is hidden again, one more back press finishes the activity.
        tap(a, R.id.rcvGallery, 0);
        assertEquals(3, list(a, R.id.rcvImages).getAdapter().getItemCount());
        assertEquals("/p/shot.png", tapImage(a, 0));
        a.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowReboundToEntryWithoutIdClearsAlbumTexts() {
        twoBuckets();
        MainActivity a = launch(true);
        ((GalleryAdapter) list(a, R.id.rcvGallery).getAdapter()).setItems(Arrays.asList(new Album("Shots", "/p/shot.png", "", 22L)));
        shadowOf(getMainLooper()).idle();
        assertEquals(" ", row(a, 0));
    }

    @Test
    public void helpButtonOpensHelp() {
        MainActivity a = launch(true);
        a.findViewById(R.id.btnHelp).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionDeniedQueriesNothing_grantingLoads() {
        twoBuckets();
        MainActivity a = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(request.requestedPermissions));
        // Reports -1 (denied) for both permissions. The provider must not be queried at all, and
        // the list stays empty.
        a.onRequestPermissionsResult(request.requestCode, PERMS, new int[]{-1, -1});
        shadowOf(getMainLooper()).idle();
        assertEquals(0, Media.queries);
        assertEquals(0, list(a, R.id.rcvGallery).getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // After the grant, a result of 0 (granted) for both makes the activity load the three
        // rows.
        a.onRequestPermissionsResult(request.requestCode, PERMS, new int[]{0, 0});
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list(a, R.id.rcvGallery).getAdapter().getItemCount());
    }

    @Test
    public void emptyMediaStoreGivesEmptyList() {
        MainActivity a = launch(true);
        // With no rows the provider is still queried exactly once, and the list stays empty.
        assertEquals(1, Media.queries);
        assertEquals(0, list(a, R.id.rcvGallery).getAdapter().getItemCount());
    }
}
