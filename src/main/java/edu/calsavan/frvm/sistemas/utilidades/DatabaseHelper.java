/*
 * SQLiteOpenHelper for the user.db file at schema version 1. onCreate builds the user, people,
 * course, subject and configuration tables when the file is first created, then inserts one login
 * row. Most tables carry an id_postgres column beside the local autoincrement _id, and the DAO
 * queries join on it.
 */
package edu.calsavan.frvm.sistemas.utilidades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String AUTHOR = "author";
    public static final String TITLE = "title";
    public static final String ISBN = "isbn";
    private static final String DATABASE_NAME = "user.db";

    public DatabaseHelper(Context context) {
        // Raising the version passed here makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction only when the database file does not exist
     * yet, so a failing statement leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite has no boolean storage class, so state is stored as a number.
        String sql = "CREATE TABLE user ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "username TEXT, "+
                "password TEXT, " +
                "state BOOLEAN , " +
                "id_postgres INTEGER);";
        db.execSQL(sql);

        sql = " CREATE  TABLE alumno (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                "legajo TEXT, id_persona INTEGER NOT NULL, id_postgres INTEGER );";
        db.execSQL(sql);

        sql = " CREATE  TABLE persona (_id INTEGER PRIMARY KEY  AUTOINCREMENT  " +
                "NOT NULL  UNIQUE , nombre VARCHAR, apellido VARCHAR, id_postgres INTEGER);";
        db.execSQL(sql);

        // legajo and id_persona are UNIQUE, so a second teacher for the same person or file number
        // fails with a constraint error.
        sql = " CREATE  TABLE docente (_id INTEGER PRIMARY KEY  " +
                "AUTOINCREMENT  NOT NULL  UNIQUE , legajo TEXT " +
                "UNIQUE , id_persona INTEGER NOT NULL  UNIQUE, id_postgres INTEGER );";
        db.execSQL(sql);

        sql =   " CREATE  TABLE carrera (_id INTEGER PRIMARY KEY  AUTOINCREMENT " +
                " NOT NULL  UNIQUE , nombre VARCHAR, codigo VARCHAR, id_postgres INTEGER);";
        db.execSQL(sql);

        sql = " CREATE  TABLE nivel (_id INTEGER PRIMARY KEY  AUTOINCREMENT  " +
                "NOT NULL  UNIQUE , nombre VARCHAR, numero INTEGER, id_postgres INTEGER);";
        db.execSQL(sql);

        sql = " CREATE  TABLE dia (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "nombre VARCHAR, dia_semana INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE docente_curso " +
                "(_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                "id_curso INTEGER NOT NULL , " +
                "id_docente INTEGER NOT NULL, " +
                "id_postgres INTEGER )";
        db.execSQL(sql);

        sql = " CREATE  TABLE materia (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "nombre VARCHAR, id_postgres INTEGER);";
        db.execSQL(sql);

        sql = " CREATE  TABLE dia_curso (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "id_dia INTEGER NOT NULL , id_curso INTEGER NOT NULL );";
        db.execSQL(sql);

        sql = " CREATE  TABLE curso (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "id_materia_carrera INTEGER NOT NULL , ciclo_lectivo INTEGER, id_forma_dictado INTEGER, id_postgres INTEGER );";
        db.execSQL(sql);

        sql = " CREATE  TABLE forma_dictado (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "nombre VARCHAR);";
        db.execSQL(sql);

        sql = " CREATE  TABLE materia_carrera (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "id_carrera INTEGER NOT NULL , id_materia INTEGER NOT NULL , id_nivel INTEGER NOT NULL, id_postgres INTEGER );";
        db.execSQL(sql);

        sql = " CREATE  TABLE alumno_curso (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "id_alumno INTEGER NOT NULL , id_curso INTEGER NOT NULL, id_postgres INTEGER );";
        db.execSQL(sql);

        sql = " CREATE  TABLE bedel (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "id_persona INTEGER NOT NULL, id_postgres INTEGER );";
        db.execSQL(sql);

        sql = " CREATE TABLE config (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                "propiedad VARCHAR, valor VARCHAR);";
        db.execSQL(sql);

        // Seeds the only initial login row with id_postgres left null; it runs once, at creation.
        sql = "INSERT INTO user (username,password,state) VALUES ('admin','admin',1);";
        db.execSQL(sql);
    }

    /**
     * Runs when the constructor's version exceeds the stored one: logs that data may be lost,
     * drops the user table and reruns onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("User", "Upgrading DB, se podran perder todos los datos");
        db.execSQL("DROP TABLE IF EXIST user;");
        onCreate(db);
    }

}
