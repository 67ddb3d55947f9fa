/*
 * Supplies the schema of media_upload_table: the CREATE TABLE statement and a column list.
 */
package com.ixraren.libra.database;

public class MediaTable {

    /**
     * Lists 13 of the table's 15 columns; the autoincrement _id and type are left out.
     */
    public static final String[] COLUMNS = {"id", "name", "localPath", "title", "size", "creation_time", "update_time", "server_url", "state", "progress", "thumbnail", "duration", "imageUrl"};

    public static String createTableSql() {
        // state and progress default to 0 when an insert omits them, and _id is generated.
        return new StringBuffer().append("CREATE TABLE ").append("media_upload_table").append("(").append("_id").append(" integer PRIMARY KEY autoincrement, ").append("id").append(" INTEGER, ").append("type").append(" INTEGER, ").append("localPath").append(" VARCHAR(255), ").append("name").append(" VARCHAR(255), ").append("title").append(" VARCHAR(255), ").append("size").append(" BIGINT, ").append("creation_time").append(" BIGINT, ").append("update_time").append(" BIGINT, ").append("server_url").append(" VARCHAR(255), ").append("state").append(" INTEGER DEFAULT 0, ").append("progress").append(" INTEGER DEFAULT 0, ").append("thumbnail").append(" VARCHAR(255), ").append("duration").append(" BIGINT, ").append("imageUrl").append(" VARCHAR(255) )").toString();
    }
}
