/*
 * Gives Robolectric a minimal contacts provider, fills it with four phone entries, and opens the
 * contact picker. Of the four entries the list is expected to show two. Tapping one must broadcast
 * its name and normalized number to this app alone and close the picker.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.atils.ContactEntry;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /** The phone's contacts provider, which Robolectric lacks: keeps the rows inserted and answers them. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows stay in insertion order, and each query returns all of them, one cursor row per
         * insert.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        /**
         * Ignores selection, arguments and order, and copies each requested column by name; a
         * column the row lacks comes back null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void listsMobileContactsAndSendsTheTappedOne() {
        // Registers under the contacts authority so that the resolver sends Phone.CONTENT_URI
        // inserts and queries to this provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // The numbers mix spaces, hyphens and lengths; the assertions below show which entries are
        // kept and how they are formatted.
        String[][] contacts = {{"张三", "138 0013 8000"}, {"李四", "139-0013-9000"}, {"公司", "010-6655-4433"}, {"短号", "10086"}};
        for (String[] c : contacts) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, c[0]);
            values.put(Phone.NUMBER, c[1]);
            // Goes through the resolver rather than the provider field, exactly as the activity's
            // own query will.
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
        }
        String email = TestUtil.uniqueEmail("contact");
        TestUtil.createUser(email, "通讯录");
        TestUtil.login(email, TestUtil.PASSWORD);

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_contactlist);
        // The adapter is filled asynchronously, so the test waits for the count to settle at 2.
        TestUtil.waitFor(() -> activity.contactAdapter.getCount() == 2);
        ContactEntry second = (ContactEntry) activity.contactAdapter.getItem(1);
        // Separators are removed from the listed number: "139-0013-9000" becomes "13900139000".
        assertEquals("李四 13900139000", second.name + " " + second.phone);

        list.performItemClick(null, 2, 2); // the list's pull header is row 0
        // Picks out the broadcast with the action "test"; get() throws if none was sent.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "test".equals(i.getAction())).findFirst().get();
        assertEquals("李四", sent.getStringExtra("name"));
        assertEquals("13900139000", sent.getStringExtra("mobile"));
        assertEquals(activity.getPackageName(), sent.getPackage()); // no other app receives the contact
        assertTrue(activity.isFinishing());
    }
}
