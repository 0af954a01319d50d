/*
 * Opens the app's SQLite file and creates two tables. One holds Java-serialized friend-feed
 * objects tagged by type; the other holds system messages with a read flag. At version 2,
 * onUpgrade reruns only the message-table create, whose if-not-exists clause makes it do nothing
 * when the table is present. An older file therefore gains the message table if it lacked it, and
 * feed rows are left untouched.
 */
package com.belraRex.newsagency.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "newsfilm.db";
    private static final int DB_VERSION = 2; //数据库的版本号 onUprade方法中的两个参数 一个是oldVerison 一个是 newVerison 当数据库文件存在，而且新的版本号比当前数据库文件的版本号高时，会进入onUpgrade方法 这只是升级 更新而已
    public static final String FRIEND_TABLE = "friendFragment";
    /**
     * type holds one of LocalDataStore's type strings, and dynamic holds the serialized object as
     * a blob.
     */
    private static final String CREATE_FRIEND_TABLE_SQL = "create table if not exists friendFragment(id integer primary key autoincrement,type varchar(20),dynamic text)";
    public static final String MESSAGE_TABLE = "systemMessage";
    /**
     * readStatus is stored as an integer; LocalDataStore treats 0 as unread.
     */
    private final String CREATE_MESSAGE_TABLE_SQL = "create table if not exists "+MESSAGE_TABLE+"(id integer primary key autoincrement,msgId integer,msgTitle text,msgContent text,appListImg text,createTime text,sysMsgAddress text,readStatus integer)"; ;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 项目中创建数据库表的地方
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIEND_TABLE_SQL); //动态表 朋友圈
        db.execSQL(CREATE_MESSAGE_TABLE_SQL); //消息表 系统消息
    }

    /**
     * 当数据库更新时自动执行此方法
     * 新的版本号比 之前存在文件的版本号高的时候  onUpgrade
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(CREATE_MESSAGE_TABLE_SQL);
    }
}
