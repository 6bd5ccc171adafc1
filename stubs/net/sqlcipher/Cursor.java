// Stand-in for SQLCipher (not runnable here: its native library is Android-only). Stores WITHOUT
// encryption; only the members greenDAO 3.2.2 calls, on top of android.database.sqlite.
package net.sqlcipher;

/** The cursor type SQLiteDatabase.rawQuery returns. */
public interface Cursor extends android.database.Cursor {
}
