/*
 * Creates the local shejianmall.db at schema version 1 with one trolley table of goods id, name,
 * price, class, shop, count and variant id columns. onUpgrade is empty, so raising the version
 * number changes no table.
 */
package com.torbedor.merchant.view.procurement.torbedor.shejianmall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteCreateHelper extends SQLiteOpenHelper
{

	public SQLiteCreateHelper(Context context)
	{

		super(context, "shejianmall.db", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE trolley(_id INTEGER NOT NULL PRIMARY KEY,goodsId varchar(10),goodsName varchar(50),price varchar(50),classId varchar(10),shopId varchar(10),count INTEGER,variant_id varchar(10));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
