/*
 * Robolectric test of BaseDbHelper on a notes.db database whose cursor factory records every
 * cursor it makes. It checks that saving a taken key is refused, that delete frees it, that
 * findByKey, findAll and count see the row and close their cursors, and that opening with a higher
 * version calls onUpgrade.
 */
package com.zenvolio.atils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDbHelperTest {
    /** No Table annotation: the table takes the class's name. */
    public static class Note extends BaseEntity {
        /**
         * As the primary key, id 1 is the value the second save collides with.
         */
        @Column(name = "id", primaryKey = true) public int id;
        @Column(name = "text") public String text;
    }

    /** Keeps each cursor its queries open, so the test sees whether they were closed. */
    static class Helper extends BaseDbHelper {
        /**
         * Static, so the list and counter reach across Helper instances, including the version-2
         * helper opened at the end.
         */
        static final List<Cursor> cursors = new ArrayList<>();
        static int upgrades = 0;

        Helper(int version) {
            // The lambda is the SQLiteDatabase.CursorFactory; it builds the same SQLiteCursor as
            // the default would but keeps a reference for the test.
            super(RuntimeEnvironment.getApplication(), "notes.db", (db, driver, table, query) -> {
                Cursor cursor = new SQLiteCursor(driver, table, query);
                cursors.add(cursor);
                return cursor;
            }, version);
        }

        /**
         * Runs only when the database file is first created, building the table from Note's
         * annotations.
         */
        @Override public void onCreate(SQLiteDatabase db) { TableUtils.createTable(db, Note.class); }
        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { upgrades++; }
    }

    static Note note(int id, String text) {
        Note note = new Note();
        note.id = id;
        note.text = text;
        return note;
    }

    @Test
    public void aNoteRefusedOnceIsSavedWhenItsKeyIsFreeAndEveryQueryClosesItsCursor() {
        Helper helper = new Helper(1);
        Note first = note(1, "一");
        assertTrue(helper.saveOrUpdate(first));
        Note second = note(1, "二");
        assertFalse(helper.saveOrUpdate(second)); // key 1 is taken
        assertEquals(1, helper.deleteEntity(first));
        assertTrue(helper.saveOrUpdate(second));

        assertEquals("二", helper.findByKey(Note.class, 1).text);
        assertEquals(1, helper.findAll(Note.class, null, null).size());
        assertEquals(1, helper.count(Note.class, "text=?", new String[]{"二"}));
        // Three cursors means one each from findByKey, findAll and count, and none from saves or
        // deletes.
        assertEquals(3, Helper.cursors.size());
        for (Cursor cursor : Helper.cursors) {
            assertTrue(cursor.isClosed());
        }
        helper.close();

        // With the file stored at version 1, SQLiteOpenHelper calls onUpgrade(1, 2) when the
        // database opens.
        new Helper(2).getWritableDatabase();
        assertEquals(1, Helper.upgrades);
    }
}
