/*
 * SQLiteOpenHelper for asistencia.db, which records attendance: one asistencia row per session,
 * with student and teacher detail rows linked through id_asistencia. The uploader reads all three
 * tables and may empty them.
 */
package edu.calsavan.frvm.sistemas.utilidades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperAsistencias extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "asistencia.db";

    public DatabaseHelperAsistencias(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it when omitted; fecha_hora
        // must be in a format SQLite's DATE() and TIME() accept.
        String sql = "CREATE TABLE asistencia " +
                "(_id INTEGER PRIMARY KEY  NOT NULL ," +
                "id_user INTEGER NOT NULL ," +
                "fecha_hora DATETIME NOT NULL ," +
                "id_comision VARCHAR, " +
                "hora INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE detalle_asistencia_alumnos " +
                "(_id INTEGER PRIMARY KEY  NOT NULL ," +
                "id_alumno VARCHAR NOT NULL ," +
            	"estado BOOL NOT NULL ," +
                "id_asistencia INTEGER NOT NULL );";
        db.execSQL(sql);

        sql = "CREATE TABLE detalle_asistencia_docentes " +
                "(_id INTEGER PRIMARY KEY  NOT NULL ," +
                "id_docente VARCHAR NOT NULL ," +
            	"estado BOOL NOT NULL ," +
                "id_asistencia INTEGER NOT NULL );";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version leaves the schema and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
