/*
 * Opens trans.db at version 1 through SQLiteOpenHelper and creates the favourites table on first
 * use. It reads table rows back as ChatEntity objects and deletes them by ID. The column order
 * written in onCreate must match the indexes that QueryAttention reads.
 */
package dorrimex.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrimex.trans.main.ChatEntity;

import java.util.ArrayList;

/**
 * The favourites, kept in the table Attention of the app's database, oldest first.
 */
public class DataAccess extends SQLiteOpenHelper {
	public static final String TABLE_ATTENTION = "Attention";

	public DataAccess(Context context) {
		super(context, "trans.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID is the sort key for QueryAttention, so AUTOINCREMENT keeps insert order. ISCOME is an
		// int, read back with getInt as ChatEntity's last constructor argument.
		db.execSQL("CREATE TABLE " + TABLE_ATTENTION
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, SOURCE TEXT,"
				+ " TARGET TEXT, TIME TEXT, ISCOME INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<ChatEntity> QueryAttention(String selection,
			String[] selectionArgs) {
		ArrayList<ChatEntity> chatList = new ArrayList<ChatEntity>();
		// The indexes read below follow this projection's order, and sorting by ID gives the
		// oldest row first. A null selection returns every row, which is how the tests call it.
		Cursor cursor = getReadableDatabase().query(TABLE_ATTENTION,
				new String[] { "ID", "SOURCE", "TARGET", "TIME", "ISCOME" },
				selection, selectionArgs, null, null, "ID");
		while (cursor.moveToNext()) {
			ChatEntity chatEntity = new ChatEntity(cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getInt(4));
			// The ID is set apart from the constructor and kept as a string, the form
			// DeleteFromAttention takes.
			chatEntity.setId(cursor.getString(0));
			chatList.add(chatEntity);
		}
		cursor.close();
		return chatList;
	}

	public void DeleteFromAttention(String id) {
		getWritableDatabase().delete(TABLE_ATTENTION, "ID=?",
				new String[] { id });
	}
}
