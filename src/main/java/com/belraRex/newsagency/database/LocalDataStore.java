/*
 * Reads and writes the two local tables from DatabaseHelper. Feed items are Java-serialized into a
 * blob, stored with a type tag chosen from their class, then read back by tag and deserialized.
 * System messages are stored column by column, capped at 40 rows by dropping the lowest id, and
 * queried for listing, unread counts and the latest unread entry. One SQLiteDatabase handle opened
 * in the constructor is shared by all methods, and each method other than close reopens it if it
 * was closed.
 */
package com.belraRex.newsagency.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.MsgDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalDataStore {
    /**
     * These are the values written to the type column, which getDynamics matches with like.
     * Without wildcards, SQLite's like compares the whole string case-insensitively.
     */
    public static final String DYNAMIC_TYPE = "dynamic";
    public static final String BANNER_TYPE = "banner";
    public static final String CIRCLE_TYPE = "circle";
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public LocalDataStore(Context context) {
        helper = new DatabaseHelper(context);
        // getReadableDatabase normally returns a writable handle, which the inserts, updates and
        // deletes below rely on.
        database = helper.getReadableDatabase();
    }

    /**
     * 插入对象
     */
    public void saveDynamic(Object dynamic, String TABLE) {
        // Reopens the shared handle if close() ran earlier; the same guard starts every method
        // below.
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        //在内存里面搞个字节数组缓存 缓存一下对象
        ByteArrayOutputStream byos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(byos);  //输出流 把对象放到内存里面了 内存的 字节流
            // writeObject needs the object and everything it references to be Serializable.
            // Otherwise the exception is caught below and no row is inserted.
            oos.writeObject(dynamic); //要把哪个对象输出到内存里面
            //把所有的字节输出到内存里面
            oos.flush();
            //BAOS bytearrayoutputstream 字节流 是个内存流  读到流里面所有的字节  放到byte[]数组中
            byte[] buf = byos.toByteArray();   //怎么取出内存里面的数据？ -》 转化为  byte
            //关闭输出流
            oos.close();
            //关闭字节缓存流
            byos.close();
            // An object of none of the three bean classes is still stored, with an empty type, so
            // getDynamics called with one of the constants will not return it.
            String type = ""; //动态是哪个了 ? 轮播 圈子
            //从dynamic对象类型
            if(dynamic instanceof FriendsDynamic.DataBean){
                type = DYNAMIC_TYPE;
            }else if(dynamic instanceof FriendsBanner.DataBean){
                type = BANNER_TYPE;
            }else if(dynamic instanceof Friends.DataBean){
                type = CIRCLE_TYPE;
            }
            //插入 动态类型 type 动态内容 ? buf
            database.execSQL("insert into " + TABLE + " (type,dynamic) values(?,?)", new Object[]{type, buf});// 插入对象
        } catch (Exception e) {
            // Serialization and SQL failures alike are printed and swallowed, so the caller gets
            // no signal that the row was not written.
            e.printStackTrace();
        }
    }

    /**
     * 插入一条系统消息
     * @param msg
     */
    public void saveMessage(MsgDetail.DataBean msg, String TABLE) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        // Counts rows by selecting all of them and reading the cursor size.
        String queryMsgRecordCountSql = "select * from "+TABLE;
        Cursor cursor = database.rawQuery(queryMsgRecordCountSql, null);
        int count = cursor.getCount(); //查一下总的数据库 有几条记录？
        cursor.close();
        // Only an exact count of 40 triggers the delete. With 40 rows stored, saving one more
        // first removes the smallest id, so the table stays at 40.
        if(count==40){ //已经40条了 再插入一条 删除最早的一条
            // Because id is autoincrement, min(id) is the earliest inserted row.
            String deleteMsgSql = "delete from "+DatabaseHelper.MESSAGE_TABLE+" " +
                    "where id in (select min(id) from systemMessage)";
            database.execSQL(deleteMsgSql); //删除最开始那条记录
        }
        // msgId and readStatus go through Integer.parseInt, which throws NumberFormatException on
        // null or non-numeric text. Nothing here catches it, so it reaches the caller with no row
        // inserted, although the trim above may already have run.
        database.execSQL("insert into " + TABLE + " (msgId,msgTitle,msgContent,appListImg,createTime,sysMsgAddress,readStatus) values(?,?,?,?,?,?,?)",
                new Object[]{Integer.parseInt(msg.getId()),msg.getMsg_title(), msg.getMsg_content(), msg.getApp_list_img(), msg.getCreate_time(), msg.getSys_msg_address(), Integer.parseInt(msg.getRead_status())});// 插入一条系统消息
    }


    public List<MsgDetail.DataBean> getMessages(String tableName) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        List<MsgDetail.DataBean> results = new ArrayList<>();
        // With no order by, rows come back in scan order, which for this rowid table is normally
        // ascending id.
        Cursor cursor = database.rawQuery("select * from " + tableName, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MsgDetail.DataBean oneMsg = new MsgDetail.DataBean();
                // msgId is stored as an integer and turned back into a string to fit the bean's
                // setter.
                oneMsg.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("msgId"))));
                oneMsg.setMsg_title(cursor.getString(cursor.getColumnIndex("msgTitle")));
                oneMsg.setMsg_content(cursor.getString(cursor.getColumnIndex("msgContent")));
                oneMsg.setApp_list_img(cursor.getString(cursor.getColumnIndex("appListImg")));
                oneMsg.setCreate_time(cursor.getString(cursor.getColumnIndex("createTime")));
                oneMsg.setSys_msg_address(cursor.getString(cursor.getColumnIndex("sysMsgAddress")));
                // readStatus is read with getString, which SQLite converts from the stored
                // integer; for example 0 becomes "0".
                oneMsg.setRead_status(cursor.getString(cursor.getColumnIndex("readStatus")));
                results.add(oneMsg);
            }
            cursor.close(); //关闭cursor
        }
        // Puts the newest first: ids read as 1, 2, 3 are returned as 3, 2, 1.
        Collections.reverse(results); //降序
        return results;
    }


    /**
     * 获取未读消息条数
     * @param TABLE
     * @return
     */
    public int getUnreadCount(String TABLE) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        // The text "0" bound below compares equal to a stored 0 because the column has integer
        // affinity.
        String sql = "select id from "+TABLE+" where readStatus=?";
        Cursor cursor = database.rawQuery(sql, new String[]{"0"});
        int count = 0;
        if(cursor!=null){
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * 获取最后一条未读消息
     * @param TABLE
     * @return
     */
    public MsgDetail.DataBean getLatestUnreadMessage(String TABLE) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        String sql = "select * " +
                " from "+TABLE+" " +
                "where readStatus=?";
        Cursor cursor = database.rawQuery(sql, new String[]{"0"});
        // When nothing is unread, this bean comes back with none of its setters called rather than
        // as null, so callers must check its fields.
        MsgDetail.DataBean oneMsg = new MsgDetail.DataBean(); //一个系统消息
        if(cursor!=null){
            // moveToLast takes the last unread row in scan order, which is the highest id and so
            // the newest unread message.
            boolean isHasUnreadMsg = cursor.moveToLast();
            if(isHasUnreadMsg){ //取出最后一条消息
                oneMsg.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("msgId"))));
                oneMsg.setMsg_title(cursor.getString(cursor.getColumnIndex("msgTitle")));
                oneMsg.setMsg_content(cursor.getString(cursor.getColumnIndex("msgContent")));
                oneMsg.setApp_list_img(cursor.getString(cursor.getColumnIndex("appListImg")));
                oneMsg.setCreate_time(cursor.getString(cursor.getColumnIndex("createTime")));
                oneMsg.setSys_msg_address(cursor.getString(cursor.getColumnIndex("sysMsgAddress")));
                oneMsg.setRead_status(cursor.getString(cursor.getColumnIndex("readStatus")));
            }
            cursor.close();
        }
        return oneMsg;
    }

    /**
     * 更新一条消息的阅读状态
     * @param TABLE
     * @param msgId
     * @param status
     */
    public void updateMessageStatus(String TABLE,String msgId, int status) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("readStatus", status);
        // Matches on the server msgId, not the local id, so every row sharing that msgId is
        // updated.
        database.update(TABLE, values, "msgId = ?", new String[]{msgId});
    }

    /**
     * 更新全部未读消息的阅读状态
     * @param TABLE
     * @param status
     */
    public void updateAllMessageStatus(String TABLE,int status) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("readStatus", status);
        // Only rows still at 0 are changed; rows with any other status keep their value.
        database.update(TABLE, values, "readStatus = ?", new String[]{"0"});
    }

    /**
     * 删除一条消息
     * @param TABLE
     * @param msgId
     */
    public void deleteMessage(String TABLE,String msgId) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        // Deletes by msgId as well, so all stored copies of one message are removed together.
        database.delete(TABLE, "msgId = ?", new String[]{msgId});
    }


    public List<Object> getDynamics(String type, String TABLE) {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        List<Object> results = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from " + TABLE + " where type like ?", new String[]{type});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each blob is deserialized on its own. A row that fails to read back is printed
                // and skipped, so the list can be shorter than the row count. Unlike getMessages,
                // the order is not reversed.
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("dynamic"));
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes); //内存流输入流
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais); //对象输入流
                    Object obj = ois.readObject();
                    results.add(obj);
                    ois.close();
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return results;
    }


    public void clearDynamics() {
        if (!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        // Clears the friend table by name whatever its type, so all cached feed, banner and circle
        // entries go at once.
        database.delete(DatabaseHelper.FRIEND_TABLE, null, null);
    }


    public void close() {
        // Later calls still work, because each method reopens the handle through its isOpen check.
        database.close();
    }
}
