package ru.synerex.game2048;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scores of finished games: score_table holds each score with its difficulty and level.
 */
public class ScoreDataBase extends SQLiteOpenHelper {

	public ScoreDataBase(Context context) {
		super(context, "scores.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE score_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER, difficulty INTEGER, level INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
