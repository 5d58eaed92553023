/*
 * Wraps a SQLiteOpenHelper to run read queries and returns both the cursor and the database it
 * came from, so the caller can close both when done; closeQuietly closes a database without
 * letting any error escape.
 */
package rxutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java8.util.Objects;

public class DatabaseQuery
{
    private final SQLiteOpenHelper helper;

    private DatabaseQuery(SQLiteOpenHelper helper)
    {
        this.helper = helper;
    }

    public static DatabaseQuery create(final SQLiteOpenHelper helper)
    {
        return new DatabaseQuery(helper);
    }

    public static void closeQuietly(final SQLiteDatabase database)
    {
        try
        {
            // Null and already closed databases are skipped, and any Throwable from close is
            // swallowed, so this never throws.
            if (Objects.nonNull(database) && database.isOpen())
            {
                database.close();
            }
        } catch (Throwable e)
        {
            // ignored
        }
    }

    /**
     * Performs {@link SQLiteDatabase#query(String, String[], String, String[], String, String, String)}
     *
     * @return pair of the cursor and its database
     */
    public Pair<Cursor, SQLiteDatabase> query(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String sort)
    {
        // Neither object is closed here; ownership of both passes to the caller.
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, sort);
        return new Pair<Cursor, SQLiteDatabase>(cursor, database);
    }
}
