/*
 * Static lookups on the user.db database of DatabaseHelper. Each method opens its own connection,
 * runs one parameterized query and closes cursor and database before returning, so callers get
 * plain values, or null when nothing matches.
 */
package edu.calsavan.frvm.sistemas.utilidades;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import edu.calsavan.frvm.sistemas.beans.Alumno;
import edu.calsavan.frvm.sistemas.beans.Comision;

public class DAO {
	
	/**
	 * Joins materia by comparing its id_postgres with especialid, plan and materia joined by
	 * dashes: especialid 5, plan 95, materia 12 matches "5-95-12". A Comision is built only when
	 * exactly one row matches; zero or several rows return null.
	 */
	public static Comision levantarComision(String _id,  Context context){
		
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String[] args = { _id };
		Cursor c = db.rawQuery(" SELECT comision.curso,comision.anoacademi,comision.especialid, comision.plan, comision.materia, comision.comision, comision.id_postgres, materia.nombre " +
							   " FROM comision INNER JOIN curso1 ON (comision.curso = curso1.codigo) " +
									" INNER JOIN materia ON (materia.id_postgres = comision.especialid || '-' || comision.plan || '-' || comision.materia)" +
							   " where comision.id_postgres=? "  , args);
		Comision resultado = null;
		if (c.getCount() == 1) {
			c.moveToNext();
			resultado = new Comision(c.getString(0), c.getString(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7));
			
		}
		c.close();
		db.close();
		return resultado;
	}
	
	/**
	 * With several rows the loop keeps the last one; none yields null.
	 */
	public static Alumno levantarAlumnoEnComision(String _id, Context context ){
		
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String[] args = { _id };
		
		Cursor c = db.rawQuery(" SELECT  distinct alumno.id_postgres, persona.apellido, alumno.legajo FROM persona INNER JOIN alumno ON (alumno.id_postgres = persona.id_postgres) " +
			   " WHERE alumno.id_postgres=?;" , args);
		Alumno alumno = null;
		while( c.moveToNext() ) {			
			alumno = new Alumno(c.getString(0), c.getString(1), c.getString(2));
		}
		c.close();
		db.close();
		return alumno;
	}
	
	
	/**
	 * Returns the username of the last matching row, or null when no user has that _id.
	 */
	public static String levantarNombreUsuario(String _id, Context context ){
		
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String[] args = { _id };
		
		Cursor c = db.rawQuery(" SELECT  username FROM user WHERE user._id=?;" , args);
		String user = null;
		while( c.moveToNext() ) {			
			user = c.getString(0);
		}
		c.close();
		db.close();
		return user;
	}

}
